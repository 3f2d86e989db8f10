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
 * A view binding class for the layout file adapter_cardflowing.xml. This class provides direct access to the
 * views and their IDs, making it easier to interact with the UI elements.
 */
public final class AdapterCardflowingBinding implements ViewBinding {
  /** The root view of the layout file. */
  @NonNull
  private final LinearLayout rootView;

  /** The ImageView with id headimg. */
  @NonNull
  public final ImageView headimg;

  /** The ImageView with id img. */
  @NonNull
  public final ImageView img;

  /** The LinearLayout with id layout10. */
  @NonNull
  public final LinearLayout layout10;

  /** The LinearLayout with id layout5. */
  @NonNull
  public final LinearLayout layout5;

  /** The LinearLayout with id layout6. */
  @NonNull
  public final LinearLayout layout6;

  /** The LinearLayout with id layout7. */
  @NonNull
  public final LinearLayout layout7;

  /** The TextView with id text1. */
  @NonNull
  public final TextView text1;

  /** The TextView with id text10. */
  @NonNull
  public final TextView text10;

  /** The TextView with id text12. */
  @NonNull
  public final TextView text12;

  /** The TextView with id text13. */
  @NonNull
  public final TextView text13;

  /** The TextView with id text14. */
  @NonNull
  public final TextView text14;

  /** The TextView with id text15. */
  @NonNull
  public final TextView text15;

  /** The TextView with id text16. */
  @NonNull
  public final TextView text16;

  /** The TextView with id text17. */
  @NonNull
  public final TextView text17;

  /** The TextView with id text18. */
  @NonNull
  public final TextView text18;

  /** The TextView with id text2. */
  @NonNull
  public final TextView text2;

  /** The TextView with id text25. */
  @NonNull
  public final TextView text25;

  /** The TextView with id text26. */
  @NonNull
  public final TextView text26;

  /** The TextView with id text3. */
  @NonNull
  public final TextView text3;

  /** The TextView with id text30. */
  @NonNull
  public final TextView text30;

  /** The TextView with id text4. */
  @NonNull
  public final TextView text4;

  /** The TextView with id text5. */
  @NonNull
  public final TextView text5;

  /** The TextView with id text6. */
  @NonNull
  public final TextView text6;

  /** The TextView with id text7. */
  @NonNull
  public final TextView text7;

  /** The TextView with id text8. */
  @NonNull
  public final TextView text8;

  /** The TextView with id text9. */
  @NonNull
  public final TextView text9;

  private AdapterCardflowingBinding(@NonNull LinearLayout rootView, @NonNull ImageView headimg,
      @NonNull ImageView img, @NonNull LinearLayout layout10, @NonNull LinearLayout layout5,
      @NonNull LinearLayout layout6, @NonNull LinearLayout layout7, @NonNull TextView text1,
      @NonNull TextView text10, @NonNull TextView text12, @NonNull TextView text13,
      @NonNull TextView text14, @NonNull TextView text15, @NonNull TextView text16,
      @NonNull TextView text17, @NonNull TextView text18, @NonNull TextView text2,
      @NonNull TextView text25, @NonNull TextView text26, @NonNull TextView text3,
      @NonNull TextView text30, @NonNull TextView text4, @NonNull TextView text5,
      @NonNull TextView text6, @NonNull TextView text7, @NonNull TextView text8,
      @NonNull TextView text9) {
    this.rootView = rootView;
    this.headimg = headimg;
    this.img = img;
    this.layout10 = layout10;
    this.layout5 = layout5;
    this.layout6 = layout6;
    this.layout7 = layout7;
    this.text1 = text1;
    this.text10 = text10;
    this.text12 = text12;
    this.text13 = text13;
    this.text14 = text14;
    this.text15 = text15;
    this.text16 = text16;
    this.text17 = text17;
    this.text18 = text18;
    this.text2 = text2;
    this.text25 = text25;
    this.text26 = text26;
    this.text3 = text3;
    this.text30 = text30;
    this.text4 = text4;
    this.text5 = text5;
    this.text6 = text6;
    this.text7 = text7;
    this.text8 = text8;
    this.text9 = text9;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // This is the same view that was passed to bind(). Android lets a view have only one parent,
    // so adding it to a second parent while it is still attached throws IllegalStateException.
    return rootView;
  }

  /**
   * Inflates a new instance of this view binding class. The returned object's root view will not be attached to any parent.
   *
   * @param inflater The LayoutInflater object used to inflate the layout file.
   * 
   * @return A new instance of AdapterCardflowingBinding.
   */
  @NonNull
  public static AdapterCardflowingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params for the root. The layout_*
    // attributes on the root of adapter_cardflowing.xml stay unused until the view is added to a
    // parent.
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
   * @return A new instance of AdapterCardflowingBinding.
   */
  @NonNull
  public static AdapterCardflowingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always uses attachToParent false, so the call returns the layout root rather than
    // the parent. The parent is still passed so the root gets layout params built by that parent.
    View root = inflater.inflate(R.layout.adapter_cardflowing, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a given View with this instance's corresponding AdapterCardflowingBinding instance.
   *
   * @param rootView The View to which the binding will be performed.
   *
   * @return A new instance of AdapterCardflowingBinding with the given View bound.
   */
  @NonNull
  public static AdapterCardflowingBinding bind(@NonNull View rootView) {
    // id keeps the last ID looked up, so after a break it names the view that was not found.
    int id;
    // This is a labeled block. Any failed lookup jumps past the return to the error path at its
    // end. Reaching the return means all 26 lookups succeeded.
    missingId: {
      // Lookups run in this order and stop at the first absence, so only the first missing ID is
      // reported even if several are missing.
      id = R.id.headimg;
      // findViewById checks the root itself and then its descendants. A view of another type under
      // a matching ID fails here with ClassCastException, not at the null check.
      ImageView headimg = rootView.findViewById(id);
      if (headimg == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.layout10;
      LinearLayout layout10 = rootView.findViewById(id);
      if (layout10 == null) {
        break missingId;
      }

      id = R.id.layout5;
      LinearLayout layout5 = rootView.findViewById(id);
      if (layout5 == null) {
        break missingId;
      }

      id = R.id.layout6;
      LinearLayout layout6 = rootView.findViewById(id);
      if (layout6 == null) {
        break missingId;
      }

      id = R.id.layout7;
      LinearLayout layout7 = rootView.findViewById(id);
      if (layout7 == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text10;
      TextView text10 = rootView.findViewById(id);
      if (text10 == null) {
        break missingId;
      }

      id = R.id.text12;
      TextView text12 = rootView.findViewById(id);
      if (text12 == null) {
        break missingId;
      }

      id = R.id.text13;
      TextView text13 = rootView.findViewById(id);
      if (text13 == null) {
        break missingId;
      }

      id = R.id.text14;
      TextView text14 = rootView.findViewById(id);
      if (text14 == null) {
        break missingId;
      }

      id = R.id.text15;
      TextView text15 = rootView.findViewById(id);
      if (text15 == null) {
        break missingId;
      }

      id = R.id.text16;
      TextView text16 = rootView.findViewById(id);
      if (text16 == null) {
        break missingId;
      }

      id = R.id.text17;
      TextView text17 = rootView.findViewById(id);
      if (text17 == null) {
        break missingId;
      }

      id = R.id.text18;
      TextView text18 = rootView.findViewById(id);
      if (text18 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = rootView.findViewById(id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text25;
      TextView text25 = rootView.findViewById(id);
      if (text25 == null) {
        break missingId;
      }

      id = R.id.text26;
      TextView text26 = rootView.findViewById(id);
      if (text26 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = rootView.findViewById(id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text30;
      TextView text30 = rootView.findViewById(id);
      if (text30 == null) {
        break missingId;
      }

      id = R.id.text4;
      TextView text4 = rootView.findViewById(id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.text5;
      TextView text5 = rootView.findViewById(id);
      if (text5 == null) {
        break missingId;
      }

      id = R.id.text6;
      TextView text6 = rootView.findViewById(id);
      if (text6 == null) {
        break missingId;
      }

      id = R.id.text7;
      TextView text7 = rootView.findViewById(id);
      if (text7 == null) {
        break missingId;
      }

      id = R.id.text8;
      TextView text8 = rootView.findViewById(id);
      if (text8 == null) {
        break missingId;
      }

      id = R.id.text9;
      TextView text9 = rootView.findViewById(id);
      if (text9 == null) {
        break missingId;
      }

      // The root of adapter_cardflowing.xml must be a LinearLayout. Any other root type throws
      // ClassCastException here, after every child lookup has passed.
      return new AdapterCardflowingBinding((LinearLayout) rootView, headimg, img, layout10, layout5,
          layout6, layout7, text1, text10, text12, text13, text14, text15, text16, text17, text18,
          text2, text25, text26, text3, text30, text4, text5, text6, text7, text8, text9);
    }
    // The resource name has the form package:id/entry, which makes the message point at the exact
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view always throws, so bind() never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
