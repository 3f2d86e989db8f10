/*
 * Wraps the patch_kfzing layout, keeping only its LinearLayout root because no child views have
 * typed fields. Each inflate overload ends in bind, which rejects null and casts the view.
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

public final class PatchKfzingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PatchKfzingBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PatchKfzingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PatchKfzingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the root itself comes back; a true attachToParent then needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.patch_kfzing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PatchKfzingBinding bind(@NonNull View rootView) {
    // This null check is the only validation, since no children are looked up; it throws with the
    // message rootView before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Requires the root to be a LinearLayout, otherwise ClassCastException.
    return new PatchKfzingBinding((LinearLayout) rootView);
  }
}
