/*
 * Holds the LinearLayout root of the common_line_margin layout and nothing else. Both inflate
 * overloads funnel into bind, so the null check and the cast there apply to every way a binding is
 * made.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class CommonLineMarginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CommonLineMarginBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonLineMarginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonLineMarginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.common_line_margin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonLineMarginBinding bind(@NonNull View rootView) {
    // Null is reported with the message rootView; a non-null root that is not a LinearLayout
    // instead fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CommonLineMarginBinding((LinearLayout) rootView);
  }
}
