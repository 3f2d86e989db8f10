/*
 * Binds the activityhuifangkehu layout: TextViews baif, text1 and text2, EditTexts companyName and
 * remarks, an ImageView, an inner LinearLayout and an included title. inflate builds the tree and
 * bind resolves the eight ids in order: baif, companyName, img, layout1, remarks, text1, text2,
 * title. Only when all are present does bind construct the binding.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class ActivityhuifangkehuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView baif;

  @NonNull
  public final EditText companyName;

  @NonNull
  public final ImageView img;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final EditText remarks;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final CommonTitleBinding title;

  /**
   * Three parameters are TextView and two are EditText, so a swapped argument of the same type
   * compiles; bind passes them in field order.
   */
  private ActivityhuifangkehuBinding(@NonNull LinearLayout rootView, @NonNull TextView baif,
      @NonNull EditText companyName, @NonNull ImageView img, @NonNull LinearLayout layout1,
      @NonNull EditText remarks, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull CommonTitleBinding title) {
    this.rootView = rootView;
    this.baif = baif;
    this.companyName = companyName;
    this.img = img;
    this.layout1 = layout1;
    this.remarks = remarks;
    this.text1 = text1;
    this.text2 = text2;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityhuifangkehuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, addView places the root after parent's existing children, and
   * parent must not be null.
   */
  @NonNull
  public static ActivityhuifangkehuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activityhuifangkehu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A view found under one of these ids but of another class fails with ClassCastException at its
   * typed local, before any later id is checked.
   */
  @NonNull
  public static ActivityhuifangkehuBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.baif;
      TextView baif = rootView.findViewById(id);
      if (baif == null) {
        break missingId;
      }

      id = R.id.companyName;
      EditText companyName = rootView.findViewById(id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.layout1;
      LinearLayout layout1 = rootView.findViewById(id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.remarks;
      EditText remarks = rootView.findViewById(id);
      if (remarks == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = rootView.findViewById(id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      // Reached only after the seven plain views were found; the included title's own children are
      // resolved by CommonTitleBinding.bind.
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      return new ActivityhuifangkehuBinding((LinearLayout) rootView, baif, companyName, img,
          layout1, remarks, text1, text2, binding_title);
    }
    // Example: a layout with baif but no companyName stops at the second check, and the message
    // names companyName even if later views are absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
