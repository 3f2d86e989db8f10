/*
 * Gives typed fields for the activityorderbyfb layout: a LinearLayout root holding a nested title
 * binding and a ViewPager. inflate builds the tree and bind looks up both IDs, title first,
 * throwing a NullPointerException that names the first one not found.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.pelreren.pelreren.R;

public final class ActivityorderbyfbBinding implements ViewBinding {
    public final CommonTitleBinding title;
    public final ViewPager viewpager;

    private final LinearLayout rootView;

    private ActivityorderbyfbBinding(LinearLayout rootView, CommonTitleBinding title,
            ViewPager viewpager) {
        this.rootView = rootView;
        this.title = title;
        this.viewpager = viewpager;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityorderbyfbBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, because addView is called on it.
     */
    public static ActivityorderbyfbBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activityorderbyfb, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityorderbyfbBinding bind(View rootView) {
        int id;
        missingId: {
            // Title is checked first, so if both IDs are absent the error names title.
            id = R.id.title;
            View title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }
            CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

            id = R.id.viewpager;
            ViewPager viewpager = (ViewPager) rootView.findViewById(id);
            if (viewpager == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout.
            return new ActivityorderbyfbBinding((LinearLayout) rootView, binding_title, viewpager);
        }
        // Turns the int ID saved before the break into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
