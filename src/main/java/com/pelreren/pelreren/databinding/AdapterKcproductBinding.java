/*
 * Binds the adapter_kcproduct layout, a LinearLayout root with two ImageViews, one nested
 * LinearLayout and eleven TextViews, to public final fields. inflate builds the views and passes
 * the root to bind. bind finds each of the fourteen children by id in a set order and constructs
 * the binding only when none is missing; otherwise it throws with the first missing id. Because
 * each lookup also casts, a view whose type differs from its field type fails during binding, not
 * later when the field is used.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

/**
 * Each instance is tied to one inflated view tree. Its fields are final and assigned once in the
 * constructor.
 */
public final class AdapterKcproductBinding implements ViewBinding {
  /**
   * Returned as-is by getRoot. It is the same view object that was handed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView headimg;

  @NonNull
  public final ImageView img;

  @NonNull
  public final LinearLayout layout10;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text12;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text25;

  @NonNull
  public final TextView text26;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final TextView text5;

  @NonNull
  public final TextView text6;

  @NonNull
  public final TextView text7;

  @NonNull
  public final TextView text8;

  /**
   * Reachable only from bind, so every reference it receives has already been checked for null.
   */
  private AdapterKcproductBinding(@NonNull LinearLayout rootView, @NonNull ImageView headimg,
      @NonNull ImageView img, @NonNull LinearLayout layout10, @NonNull TextView text1,
      @NonNull TextView text12, @NonNull TextView text2, @NonNull TextView text25,
      @NonNull TextView text26, @NonNull TextView text3, @NonNull TextView text4,
      @NonNull TextView text5, @NonNull TextView text6, @NonNull TextView text7,
      @NonNull TextView text8) {
    this.rootView = rootView;
    this.headimg = headimg;
    this.img = img;
    this.layout10 = layout10;
    this.text1 = text1;
    this.text12 = text12;
    this.text2 = text2;
    this.text25 = text25;
    this.text26 = text26;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.text6 = text6;
    this.text7 = text7;
    this.text8 = text8;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterKcproductBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, which leaves the caller to add the root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterKcproductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the root pick up layout params from
    // that container. The addView below then attaches it only on request, and requires a non-null
    // parent when it does.
    View root = inflater.inflate(R.layout.adapter_kcproduct, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterKcproductBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the error.
    int id;
    // Every failed lookup below breaks out of this block, so control reaches the constructor only
    // when all lookups succeed.
    missingId: {
      // findViewById searches the root and its descendants. Because checks run in declaration
      // order, a missing headimg is reported before any later missing view.
      id = R.id.headimg;
      ImageView headimg = (ImageView) rootView.findViewById(id);
      if (headimg == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = (ImageView) rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.layout10;
      LinearLayout layout10 = (LinearLayout) rootView.findViewById(id);
      if (layout10 == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = (TextView) rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text12;
      TextView text12 = (TextView) rootView.findViewById(id);
      if (text12 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = (TextView) rootView.findViewById(id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text25;
      TextView text25 = (TextView) rootView.findViewById(id);
      if (text25 == null) {
        break missingId;
      }

      id = R.id.text26;
      TextView text26 = (TextView) rootView.findViewById(id);
      if (text26 == null) {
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

      id = R.id.text6;
      TextView text6 = (TextView) rootView.findViewById(id);
      if (text6 == null) {
        break missingId;
      }

      id = R.id.text7;
      TextView text7 = (TextView) rootView.findViewById(id);
      if (text7 == null) {
        break missingId;
      }

      id = R.id.text8;
      TextView text8 = (TextView) rootView.findViewById(id);
      if (text8 == null) {
        break missingId;
      }

      // Requires the root passed to bind to be a LinearLayout; any other root type raises a
      // ClassCastException here instead of the missing-view error.
      return new AdapterKcproductBinding((LinearLayout) rootView, headimg, img, layout10, text1,
          text12, text2, text25, text26, text3, text4, text5, text6, text7, text8);
    }
    // id still holds the value from the failed lookup. For example, if text1 through text2 resolve
    // but text25 does not, the exception names text25's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
