/*
 * Wraps the inflated patchimglook layout and its required PhotoView from the project's
 * image-viewing package. Either inflate overload builds the root and passes it to bind, which
 * returns a complete instance or throws if the view is missing.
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
import com.pelreren.pelreren.utils.skim.PhotoView;

public final class PatchimglookBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PhotoView img;

  private PatchimglookBinding(@NonNull LinearLayout rootView, @NonNull PhotoView img) {
    this.rootView = rootView;
    this.img = img;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PatchimglookBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root carries no container layout params yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PatchimglookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses the parent for layout params; adding to it is done by hand, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.patchimglook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PatchimglookBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out with its ID.
    int id;
    missingId: {
      id = R.id.img;
      // The img ID here must resolve to a PhotoView; another view class under that ID throws
      // ClassCastException at this assignment.
      PhotoView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new PatchimglookBinding((LinearLayout) rootView, img);
    }
    // Only a null lookup leads here, and the exception text names the missing resource in full.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
