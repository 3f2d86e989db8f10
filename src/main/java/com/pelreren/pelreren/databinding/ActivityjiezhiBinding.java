/*
 * Wraps the activityjiezhi layout, a LinearLayout with EditTexts edit2 and edit3 and an included
 * title, in a binding with final typed fields. inflate passes the tree to bind, which checks
 * edit2, edit3 and title in that order and throws on the first one missing.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class ActivityjiezhiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edit2;

  @NonNull
  public final EditText edit3;

  /**
   * Not a view: this is the nested binding for the included layout, made from the view found under
   * R.id.title.
   */
  @NonNull
  public final CommonTitleBinding title;

  private ActivityjiezhiBinding(@NonNull LinearLayout rootView, @NonNull EditText edit2,
      @NonNull EditText edit3, @NonNull CommonTitleBinding title) {
    this.rootView = rootView;
    this.edit2 = edit2;
    this.edit3 = edit3;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityjiezhiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The tree is inflated detached and then added. Unlike inflating with attachToRoot true, which
   * returns the parent, this keeps the returned view as the layout's own root.
   */
  @NonNull
  public static ActivityjiezhiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activityjiezhi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityjiezhiBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.edit2;
      EditText edit2 = rootView.findViewById(id);
      if (edit2 == null) {
        break missingId;
      }

      id = R.id.edit3;
      EditText edit3 = rootView.findViewById(id);
      if (edit3 == null) {
        break missingId;
      }

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      // The cast needs the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityjiezhiBinding((LinearLayout) rootView, edit2, edit3, binding_title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
