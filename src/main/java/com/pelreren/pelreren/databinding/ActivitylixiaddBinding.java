/*
 * Gives typed fields for the views of the activitylixiadd layout, a LinearLayout root with two
 * EditText inputs, several TextViews and a nested title binding. The inflate overloads build the
 * tree and pass its root to bind, which looks up each required ID in order and hands the results
 * to the private constructor. The first missing ID stops binding with a NullPointerException
 * naming it.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class ActivitylixiaddBinding implements ViewBinding {
    public final EditText edit2;
    public final EditText edit3;
    public final TextView name;
    public final TextView text3;
    public final TextView text4;
    public final TextView text5;
    public final CommonTitleBinding title;
    public final TextView title1;
    public final TextView title2;

    private final LinearLayout rootView;

    /**
     * Private, so bind is the only way to get an instance; it stores its arguments without checks.
     */
    private ActivitylixiaddBinding(LinearLayout rootView, EditText edit2, EditText edit3,
            TextView name, TextView text3, TextView text4, TextView text5, CommonTitleBinding title,
            TextView title1, TextView title2) {
        this.rootView = rootView;
        this.edit2 = edit2;
        this.edit3 = edit3;
        this.name = name;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
        this.title = title;
        this.title1 = title1;
        this.title2 = title2;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivitylixiaddBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, since addView is called on it; the
     * inflate call never attaches, so it returns the layout root rather than parent.
     */
    public static ActivitylixiaddBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activitylixiadd, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivitylixiaddBinding bind(View rootView) {
        int id;
        // Breaking out of this block leaves id set to the view that was not found: if edit2 and
        // edit3 exist but name does not, id is R.id.name and the message names that entry.
        missingId: {
            id = R.id.edit2;
            EditText edit2 = (EditText) rootView.findViewById(id);
            if (edit2 == null) {
                break missingId;
            }

            id = R.id.edit3;
            EditText edit3 = (EditText) rootView.findViewById(id);
            if (edit3 == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = (TextView) rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            id = R.id.text3;
            TextView text3 = (TextView) rootView.findViewById(id);
            if (text3 == null) {
                break missingId;
            }

            id = R.id.text4;
            TextView text4 = (TextView) rootView.findViewById(id);
            if (text4 == null) {
                break missingId;
            }

            id = R.id.text5;
            TextView text5 = (TextView) rootView.findViewById(id);
            if (text5 == null) {
                break missingId;
            }

            id = R.id.title;
            // Looked up as a plain View and wrapped by CommonTitleBinding.bind; the nested
            // binding, not the view, becomes the title field.
            View title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }
            CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

            id = R.id.title1;
            TextView title1 = (TextView) rootView.findViewById(id);
            if (title1 == null) {
                break missingId;
            }

            id = R.id.title2;
            TextView title2 = (TextView) rootView.findViewById(id);
            if (title2 == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout, matching the getRoot return
            // type.
            return new ActivitylixiaddBinding((LinearLayout) rootView, edit2, edit3, name, text3,
                    text4, text5, binding_title, title1, title2);
        }
        // Converts the saved numeric ID to its resource name so the error names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
