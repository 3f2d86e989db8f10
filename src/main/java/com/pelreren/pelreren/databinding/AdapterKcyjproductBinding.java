/*
 * Binds the adapter_kcyjproduct layout, a LinearLayout root holding one ImageView, one nested
 * LinearLayout and eleven TextViews, to typed final fields. inflate creates the tree and hands its
 * root to bind. bind looks up the thirteen children by id in declaration order and builds the
 * binding only after all are found; if one is missing it throws, naming the first missing id. The
 * field set matches adapter_kcproduct's binding except that there is no headimg.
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

/**
 * Stateless apart from the view references. All fields are final and fixed when the instance is
 * created by bind.
 */
public final class AdapterKcyjproductBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as LinearLayout so callers get the concrete class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView img;

  @NonNull
  public final LinearLayout layout10;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text12;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text25;

  @NonNull
  public final TextView text26;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final TextView text5;

  @NonNull
  public final TextView text6;

  @NonNull
  public final TextView text7;

  @NonNull
  public final TextView text8;

  /**
   * Kept private so that bind, which verifies each lookup, is the only path that creates
   * instances.
   */
  private AdapterKcyjproductBinding(@NonNull LinearLayout rootView, @NonNull ImageView img,
      @NonNull LinearLayout layout10, @NonNull TextView text1, @NonNull TextView text12,
      @NonNull TextView text2, @NonNull TextView text25, @NonNull TextView text26,
      @NonNull TextView text3, @NonNull TextView text4, @NonNull TextView text5,
      @NonNull TextView text6, @NonNull TextView text7, @NonNull TextView text8) {
    this.rootView = rootView;
    this.img = img;
    this.layout10 = layout10;
    this.text1 = text1;
    this.text12 = text12;
    this.text2 = text2;
    this.text25 = text25;
    this.text26 = text26;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.text6 = text6;
    this.text7 = text7;
    this.text8 = text8;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterKcyjproductBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterKcyjproductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. The attach happens below under
    // attachToParent and needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.adapter_kcyjproduct, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterKcyjproductBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the error.
    int id;
    // A single break from any failed lookup leaves this block and goes to the error path,
    // bypassing the constructor.
    missingId: {
      // Lookups run in field order, so the first absent view in that order is the one reported.
      id = R.id.img;
      ImageView img = (ImageView) rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.layout10;
      LinearLayout layout10 = (LinearLayout) rootView.findViewById(id);
      if (layout10 == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = (TextView) rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text12;
      TextView text12 = (TextView) rootView.findViewById(id);
      if (text12 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = (TextView) rootView.findViewById(id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text25;
      TextView text25 = (TextView) rootView.findViewById(id);
      if (text25 == null) {
        break missingId;
      }

      id = R.id.text26;
      TextView text26 = (TextView) rootView.findViewById(id);
      if (text26 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = (TextView) rootView.findViewById(id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text4;
      TextView text4 = (TextView) rootView.findViewById(id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.text5;
      TextView text5 = (TextView) rootView.findViewById(id);
      if (text5 == null) {
        break missingId;
      }

      id = R.id.text6;
      TextView text6 = (TextView) rootView.findViewById(id);
      if (text6 == null) {
        break missingId;
      }

      id = R.id.text7;
      TextView text7 = (TextView) rootView.findViewById(id);
      if (text7 == null) {
        break missingId;
      }

      id = R.id.text8;
      TextView text8 = (TextView) rootView.findViewById(id);
      if (text8 == null) {
        break missingId;
      }

      // Fails with a ClassCastException if the view passed to bind is not itself a LinearLayout,
      // even when all thirteen children were found.
      return new AdapterKcyjproductBinding((LinearLayout) rootView, img, layout10, text1, text12,
          text2, text25, text26, text3, text4, text5, text6, text7, text8);
    }
    // Runs only after a break, with id still holding the failed lookup. For example, with img
    // found but layout10 absent, the message names layout10's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
