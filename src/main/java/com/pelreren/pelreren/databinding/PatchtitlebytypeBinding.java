/*
 * Wraps the inflated patchtitlebytype layout and the FrameLayout named table that it must contain.
 * Both inflate overloads hand the inflated root to bind, which returns a full instance or throws
 * if table cannot be found.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class PatchtitlebytypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout table;

  private PatchtitlebytypeBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout table) {
    this.rootView = rootView;
    this.table = table;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PatchtitlebytypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and does not attach, so the root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PatchtitlebytypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; addView below does the attaching, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.patchtitlebytype, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PatchtitlebytypeBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out with its ID.
    int id;
    missingId: {
      id = R.id.table;
      // The found view is assigned as FrameLayout; another class under this ID throws
      // ClassCastException rather than breaking out.
      FrameLayout table = rootView.findViewById(id);
      if (table == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout, or this cast throws.
      return new PatchtitlebytypeBinding((LinearLayout) rootView, table);
    }
    // Reached only by the break; the full resource name of table goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
