/*
 * Gives typed access to the adaptershaixuan layout: a LinearLayout root with an ImageView img1 and
 * a TextView text1. Inflation and direct binding both finish in bind, which throws a
 * NullPointerException naming the first absent child.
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

public final class AdaptershaixuanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView img1;

  @NonNull
  public final TextView text1;

  private AdaptershaixuanBinding(@NonNull LinearLayout rootView, @NonNull ImageView img1,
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

  /**
   * Equivalent to inflate(inflater, null, false): the root gets no parent layout params and is not
   * attached anywhere.
   */
  @NonNull
  public static AdaptershaixuanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdaptershaixuanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adaptershaixuan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return AdaptershaixuanBinding.bind(root);
  }

  @NonNull
  public static AdaptershaixuanBinding bind(@NonNull View rootView) {
    int id;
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

      // Both children were non-null to get here; the cast still requires the root itself to be a
      // LinearLayout.
      return new AdaptershaixuanBinding((LinearLayout) rootView, img1, text1);
    }
    // The lookup failed, so id is the ID of the missing view, and getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
