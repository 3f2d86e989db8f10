/*
 * Holds typed references to the activity_shujubiao layout: a RecyclerView and a nested title
 * binding. inflate parses the layout and passes the root to bind. bind resolves both ids in order
 * and returns a holder only if both exist. Otherwise it throws a NullPointerException naming the
 * id that was missing.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

/**
 * A view binding class for the resource layout/activity_shujubiao.
 */
public final class ActivityShujubiaoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recy;

  @NonNull
  public final CommonTitleBinding title;

  /**
   * Private, so only a bind that found both views can build one.
   */
  private ActivityShujubiaoBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recy,
      @NonNull CommonTitleBinding title) {
    this.rootView = rootView;
    this.recy = recy;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShujubiaoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShujubiaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false. The manual addView below then
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_shujubiao, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShujubiaoBinding bind(@NonNull View rootView) {
    int id;
    // If recy is missing, the break leaves id at R.id.recy and the title is never looked up.
    missingId: {
      id = R.id.recy;
      RecyclerView recy = rootView.findViewById(id);
      if (recy == null) {
        break missingId;
      }

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      return new ActivityShujubiaoBinding((LinearLayout) rootView, recy, binding_title);
    }
    // The message carries the full resource name of the first missing id, of the form
    // package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
