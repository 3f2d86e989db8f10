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
 * A view binding class for the layout file adapter_changeywy.xml. This class provides direct access to the
 * views and their IDs, making it easier to interact with the UI elements.
 */
public final class AdapterChangeywyBinding implements ViewBinding {
  /** The root view of the layout file. */
  @NonNull
  private final LinearLayout rootView;

  /** The ImageView with id headimg. */
  @NonNull
  public final ImageView headimg;

  /** The ImageView with id imgMore. */
  @NonNull
  public final ImageView imgMore;

  /** The LinearLayout with id layout. */
  @NonNull
  public final LinearLayout layout;

  /** The TextView with id text1. */
  @NonNull
  public final TextView text1;

  /** The TextView with id text2. */
  @NonNull
  public final TextView text2;

  /**
   * Only bind() calls this constructor, after headimg, imgMore, layout, text1 and text2 have all
   * been found.
   */
  private AdapterChangeywyBinding(@NonNull LinearLayout rootView, @NonNull ImageView headimg,
      @NonNull ImageView imgMore, @NonNull LinearLayout layout, @NonNull TextView text1,
      @NonNull TextView text2) {
    this.rootView = rootView;
    this.headimg = headimg;
    this.imgMore = imgMore;
    this.layout = layout;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // This is the root passed to bind(). A view may be attached to only one parent.
    return rootView;
  }

  /**
   * Inflates a new instance of this view binding class. The returned object's root view will not be attached to any parent.
   *
   * @param inflater The LayoutInflater object used to inflate the layout file.
   * 
   * @return A new instance of AdapterChangeywyBinding.
   */
  @NonNull
  public static AdapterChangeywyBinding inflate(@NonNull LayoutInflater inflater) {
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
   * @return A new instance of AdapterChangeywyBinding.
   */
  @NonNull
  public static AdapterChangeywyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so the return value is the layout root. The parent
    // is passed only for layout params.
    View root = inflater.inflate(R.layout.adapter_changeywy, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a given View with this instance's corresponding AdapterChangeywyBinding instance.
   *
   * @param rootView The View to which the binding will be performed.
   *
   * @return A new instance of AdapterChangeywyBinding with the given View bound.
   */
  @NonNull
  public static AdapterChangeywyBinding bind(@NonNull View rootView) {
    int id;
    // The five lookups run in this order. The first one that returns null exits the block, and id
    // is left naming it.
    missingId: {
      id = R.id.headimg;
      ImageView headimg = rootView.findViewById(id);
      if (headimg == null) {
        break missingId;
      }

      // The field name matches the ID imgMore exactly, so renaming the ID in the layout renames
      // this field.
      id = R.id.imgMore;
      ImageView imgMore = rootView.findViewById(id);
      if (imgMore == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = rootView.findViewById(id);
      if (text2 == null) {
        break missingId;
      }

      // The root of adapter_changeywy.xml must be a LinearLayout, or this cast throws
      // ClassCastException.
      return new AdapterChangeywyBinding((LinearLayout) rootView, headimg, imgMore, layout, text1,
          text2);
    }
    // The message gives the missing ID in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
