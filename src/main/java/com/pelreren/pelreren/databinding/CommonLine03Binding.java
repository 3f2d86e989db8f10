/*
 * Wraps the common_line0_3 layout, whose root is a plain View with no child views to look up, so
 * the binding holds only that root. inflate builds the view, optionally adds it to a parent, and
 * hands it to bind.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class CommonLine03Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  private CommonLine03Binding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonLine03Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonLine03Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_line0_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonLine03Binding bind(@NonNull View rootView) {
    // Despite the @NonNull annotation, a null root is rejected here with the message rootView
    // rather than producing a binding with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CommonLine03Binding(rootView);
  }
}
