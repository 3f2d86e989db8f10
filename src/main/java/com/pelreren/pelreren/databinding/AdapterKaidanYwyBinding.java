/*
 * Binds the adapter_kaidan_ywy layout, a LinearLayout root with two ImageViews, three nested
 * LinearLayouts and nine TextViews, to typed final fields. inflate creates the view tree and
 * passes its root to bind. bind looks up each child by id in a fixed order and calls the private
 * constructor only when all fourteen are found. Callers use getRoot for the item view and the
 * public fields to fill it in, so a layout change that drops or retypes any of these ids makes
 * bind fail at runtime.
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
 * Holds no state beyond the view references captured when it is bound. Every field is final and
 * set once, so each inflated view needs its own binding.
 */
public final class AdapterKaidanYwyBinding implements ViewBinding {
  /**
   * Typed as LinearLayout so getRoot can hand back the concrete type without a cast at each call
   * site.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView headimg;

  @NonNull
  public final ImageView imgMore;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final LinearLayout layout3;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text10;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text5;

  @NonNull
  public final TextView text6;

  @NonNull
  public final TextView text7;

  @NonNull
  public final TextView text8;

  @NonNull
  public final TextView text9;

  /**
   * Private, so the only way to get an instance is through bind, which passes only views it has
   * actually found.
   */
  private AdapterKaidanYwyBinding(@NonNull LinearLayout rootView, @NonNull ImageView headimg,
      @NonNull ImageView imgMore, @NonNull LinearLayout layout, @NonNull LinearLayout layout2,
      @NonNull LinearLayout layout3, @NonNull TextView text1, @NonNull TextView text10,
      @NonNull TextView text2, @NonNull TextView text3, @NonNull TextView text5,
      @NonNull TextView text6, @NonNull TextView text7, @NonNull TextView text8,
      @NonNull TextView text9) {
    this.rootView = rootView;
    this.headimg = headimg;
    this.imgMore = imgMore;
    this.layout = layout;
    this.layout2 = layout2;
    this.layout3 = layout3;
    this.text1 = text1;
    this.text10 = text10;
    this.text2 = text2;
    this.text3 = text3;
    this.text5 = text5;
    this.text6 = text6;
    this.text7 = text7;
    this.text8 = text8;
    this.text9 = text9;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterKaidanYwyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterKaidanYwyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here so attaching happens only through the explicit
    // addView below. That step needs a non-null parent whenever the flag is true.
    View root = inflater.inflate(R.layout.adapter_kaidan_ywy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterKaidanYwyBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the error.
    int id;
    // One break from any failed lookup below skips the constructor and lands on the error code
    // after the block.
    missingId: {
      // Lookups follow the field declaration order. When several views are missing, only the first
      // one in this order is reported.
      id = R.id.headimg;
      ImageView headimg = (ImageView) rootView.findViewById(id);
      if (headimg == null) {
        break missingId;
      }

      id = R.id.imgMore;
      ImageView imgMore = (ImageView) rootView.findViewById(id);
      if (imgMore == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = (LinearLayout) rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.layout2;
      LinearLayout layout2 = (LinearLayout) rootView.findViewById(id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.layout3;
      LinearLayout layout3 = (LinearLayout) rootView.findViewById(id);
      if (layout3 == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = (TextView) rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text10;
      TextView text10 = (TextView) rootView.findViewById(id);
      if (text10 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = (TextView) rootView.findViewById(id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = (TextView) rootView.findViewById(id);
      if (text3 == null) {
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

      id = R.id.text9;
      TextView text9 = (TextView) rootView.findViewById(id);
      if (text9 == null) {
        break missingId;
      }

      // The root cast requires the view given to bind to be a LinearLayout. Passing a differently
      // typed root fails here with a ClassCastException, even when every child was found.
      return new AdapterKaidanYwyBinding((LinearLayout) rootView, headimg, imgMore, layout, layout2,
          layout3, text1, text10, text2, text3, text5, text6, text7, text8, text9);
    }
    // Reached only through a break, while id still holds the id whose lookup returned null. For
    // example, with headimg and imgMore found but layout absent, the message names layout's
    // resource in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
