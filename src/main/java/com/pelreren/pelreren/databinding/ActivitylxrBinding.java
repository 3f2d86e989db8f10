/*
 * Gives typed fields for the views of the activitylxr layout, whose root is a NestedScrollView
 * holding an EditText, a RecyclerView, a TextView and a nested title binding. bind checks each
 * required ID in order and throws a NullPointerException naming the first one missing.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class ActivitylxrBinding implements ViewBinding {
    public final EditText edit1;
    public final RecyclerView recy;
    public final TextView text1;
    public final CommonTitleBinding title;

    private final NestedScrollView rootView;

    private ActivitylxrBinding(NestedScrollView rootView, EditText edit1, RecyclerView recy,
            TextView text1, CommonTitleBinding title) {
        this.rootView = rootView;
        this.edit1 = edit1;
        this.recy = recy;
        this.text1 = text1;
        this.title = title;
    }

    /**
     * Returns NestedScrollView rather than View, so callers can use its scrolling methods without
     * a cast.
     */
    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }

    public static ActivitylxrBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null because addView is called on it after a
     * detached inflate.
     */
    public static ActivitylxrBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activitylxr, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivitylxrBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.edit1;
            EditText edit1 = (EditText) rootView.findViewById(id);
            if (edit1 == null) {
                break missingId;
            }

            id = R.id.recy;
            // Cast to RecyclerView; a view with this ID of another type throws ClassCastException
            // rather than the missing-view error.
            RecyclerView recy = (RecyclerView) rootView.findViewById(id);
            if (recy == null) {
                break missingId;
            }

            id = R.id.text1;
            TextView text1 = (TextView) rootView.findViewById(id);
            if (text1 == null) {
                break missingId;
            }

            id = R.id.title;
            View title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }
            CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

            // The root must itself be a NestedScrollView for this cast to succeed.
            return new ActivitylxrBinding((NestedScrollView) rootView, edit1, recy, text1,
                    binding_title);
        }
        // id still holds the last ID tried, which is the one that was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
