/*
 * Binds the activityzhuanzhang layout: inflate builds the view tree, and bind looks up seven views
 * by id, turns the title view into a CommonTitleBinding, then stores them in final public fields.
 * A missing view stops bind with a NullPointerException naming its id, so a returned instance
 * always has every field set.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class ActivityzhuanzhangBinding implements ViewBinding {
  /**
   * Exposed through getRoot, typed as LinearLayout because bind casts the root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edit2;

  @NonNull
  public final EditText edit3;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView text3;

  @NonNull
  public final CommonTitleBinding title;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title2;

  private ActivityzhuanzhangBinding(@NonNull LinearLayout rootView, @NonNull EditText edit2,
      @NonNull EditText edit3, @NonNull TextView name, @NonNull TextView text3,
      @NonNull CommonTitleBinding title, @NonNull TextView title1, @NonNull TextView title2) {
    this.rootView = rootView;
    this.edit2 = edit2;
    this.edit3 = edit3;
    this.name = name;
    this.text3 = text3;
    this.title = title;
    this.title1 = title1;
    this.title2 = title2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityzhuanzhangBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller adds the returned root wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityzhuanzhangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the root out of parent until the explicit addView below; parent still supplies
    // its layout params.
    View root = inflater.inflate(R.layout.activityzhuanzhang, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityzhuanzhangBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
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

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = rootView.findViewById(id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      // The nested binding is built before title1 and title2 are checked, so
      // CommonTitleBinding.bind runs even when a later lookup fails and this method throws.
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      id = R.id.title1;
      TextView title1 = rootView.findViewById(id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.title2;
      TextView title2 = rootView.findViewById(id);
      if (title2 == null) {
        break missingId;
      }

      return new ActivityzhuanzhangBinding((LinearLayout) rootView, edit2, edit3, name, text3,
          binding_title, title1, title2);
    }
    // The id here is the one set just before the failed lookup, e.g. R.id.text3 when edit2, edit3
    // and name were found but text3 was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
