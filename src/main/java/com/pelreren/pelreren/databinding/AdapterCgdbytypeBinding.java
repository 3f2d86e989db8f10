package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

/**
 * A view binding class for the layout file adapter_cgdbytype.xml. This class provides direct access to the
 * views and their IDs, making it easier to interact with the UI elements.
 */
public final class AdapterCgdbytypeBinding implements ViewBinding {
  /** The root view of the layout file. */
  @NonNull
  private final LinearLayout rootView;

  /** The TextView with id text1. */
  @NonNull
  public final TextView text1;

  /** The TextView with id text2. */
  @NonNull
  public final TextView text2;

  /** The TextView with id text3. */
  @NonNull
  public final TextView text3;

  /** The TextView with id text4. */
  @NonNull
  public final TextView text4;

  /**
   * Only bind() calls this constructor, and only after all four TextViews have been found.
   */
  private AdapterCgdbytypeBinding(@NonNull LinearLayout rootView, @NonNull TextView text1,
      @NonNull TextView text2, @NonNull TextView text3, @NonNull TextView text4) {
    this.rootView = rootView;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of this view binding class. The returned object's root view will not be attached to any parent.
   *
   * @param inflater The LayoutInflater object used to inflate the layout file.
   * 
   * @return A new instance of AdapterCgdbytypeBinding.
   */
  @NonNull
  public static AdapterCgdbytypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of this view binding class. The given parent is used as the parent of the returned root view, and attachToParent indicates whether to attach the inflated layout
   * to the parent.
   *
   * @param inflater The LayoutInflater object used to inflate the layout file.
   * @param parent The parent view to which the inflated layout will be attached.
   * @param attachToParent Whether to attach the inflated view to the parent.
   * 
   * @return A new instance of AdapterCgdbytypeBinding.
   */
  @NonNull
  public static AdapterCgdbytypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, so the call returns the layout root and not the parent. The
    // parent only supplies layout params for the root.
    View root = inflater.inflate(R.layout.adapter_cgdbytype, parent, false);
    // A true attachToParent needs a non-null parent; with null, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a given View with this instance's corresponding AdapterCgdbytypeBinding instance.
   *
   * @param rootView The View to which the binding will be performed.
   *
   * @return A new instance of AdapterCgdbytypeBinding with the given View bound.
   */
  @NonNull
  public static AdapterCgdbytypeBinding bind(@NonNull View rootView) {
    int id;
    // The four lookups run text1 to text4. The first one that is missing leaves the block, and id
    // still holds its value for the error message.
    missingId: {
      id = R.id.text1;
      // A view under text1 that is not a TextView throws ClassCastException at this assignment.
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = rootView.findViewById(id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = rootView.findViewById(id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text4;
      TextView text4 = rootView.findViewById(id);
      if (text4 == null) {
        break missingId;
      }

      // The root of adapter_cgdbytype.xml must be a LinearLayout, or this cast throws
      // ClassCastException.
      return new AdapterCgdbytypeBinding((LinearLayout) rootView, text1, text2, text3, text4);
    }
    // The thrown message names the missing ID in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
