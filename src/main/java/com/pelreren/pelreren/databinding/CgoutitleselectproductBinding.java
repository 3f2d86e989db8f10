/*
 * Gives typed, non-null handles to eight views of the cgoutitleselectproduct layout, whose root is
 * a LinearLayout. Callers either let inflate build the tree, optionally attaching it to a parent,
 * or hand an existing tree to bind. Both paths end in bind, which looks up every child by ID and
 * only then calls the private constructor. A binding is therefore never created with a missing
 * view, and its final fields are set once there.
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

public final class CgoutitleselectproductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView beizhu;

  @NonNull
  public final ImageView imgSearch;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final EditText remarks;

  @NonNull
  public final ImageView searchDel;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final TextView text1;

  private CgoutitleselectproductBinding(@NonNull LinearLayout rootView, @NonNull TextView beizhu,
                                        @NonNull ImageView imgSearch, @NonNull LinearLayout layout1,
                                        @NonNull EditText remarks, @NonNull ImageView searchDel,
                                        @NonNull EditText searchEdit, @NonNull LinearLayout searchLayout,
                                        @NonNull TextView text1) {
    this.rootView = rootView;
    this.beizhu = beizhu;
    this.imgSearch = imgSearch;
    this.layout1 = layout1;
    this.remarks = remarks;
    this.searchDel = searchDel;
    this.searchEdit = searchEdit;
    this.searchLayout = searchLayout;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CgoutitleselectproductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CgoutitleselectproductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters suited to it.
    // Attaching is left to the next step, so setting attachToParent to true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.cgoutitleselectproduct, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CgoutitleselectproductBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Lookups run in field order and stop at the first miss, so if both beizhu and text1 were
    // absent only beizhu would be named in the exception.
    missingId: {
      id = R.id.beizhu;
      TextView beizhu = rootView.findViewById(id);
      if (beizhu == null) {
        break missingId;
      }

      id = R.id.imgSearch;
      ImageView imgSearch = rootView.findViewById(id);
      if (imgSearch == null) {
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

      id = R.id.searchDel;
      ImageView searchDel = rootView.findViewById(id);
      if (searchDel == null) {
        break missingId;
      }

      id = R.id.searchEdit;
      EditText searchEdit = rootView.findViewById(id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      LinearLayout searchLayout = rootView.findViewById(id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      // The root is cast without a check, so binding a tree whose root is not a LinearLayout
      // throws ClassCastException here, after all eight lookups succeed.
      return new CgoutitleselectproductBinding((LinearLayout) rootView, beizhu, imgSearch, layout1,
          remarks, searchDel, searchEdit, searchLayout, text1);
    }
    // Reached only through a break; id still holds the ID of the view that was not found, and its
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
