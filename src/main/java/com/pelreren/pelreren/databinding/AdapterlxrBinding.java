/*
 * Binds the adapterlxr layout, a LinearLayout root holding one ImageView and one TextView, into
 * typed fields. Both inflate overloads end in bind, which checks each child and throws if either
 * is missing.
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

public final class AdapterlxrBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView img1;

  @NonNull
  public final TextView text1;

  private AdapterlxrBinding(@NonNull LinearLayout rootView, @NonNull ImageView img1,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.img1 = img1;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterlxrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterlxrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent, the inflater only derives the root's layout params from it. Attaching happens
    // in the addView below, only when attachToParent is true, and that case needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.adapterlxr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return AdapterlxrBinding.bind(root);
  }

  @NonNull
  public static AdapterlxrBinding bind(@NonNull View rootView) {
    int id;
    // img1 is looked up first, so when both children are missing the exception names img1; id
    // carries the failed ID out of the labelled block.
    missingId: {
      id = R.id.img1;
      ImageView img1 = rootView.findViewById(id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      return new AdapterlxrBinding((LinearLayout) rootView, img1, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
