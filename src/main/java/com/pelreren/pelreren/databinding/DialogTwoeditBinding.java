/*
 * Gives typed access to the dialog_twoedit layout: two EditText/TextView pairs, a nested
 * LinearLayout, a TextView and a save TextView. bind casts the root first, then looks up the seven
 * children by ID in order. It builds the binding when all are present and throws on the first
 * absent one; inflate is inflation followed by bind.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class DialogTwoeditBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, since bind assigns it from a cast of the root and not from a lookup.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final EditText maxPrice;

  @NonNull
  public final TextView maxUnit;

  @NonNull
  public final EditText minPrice;

  @NonNull
  public final TextView minUnit;

  @NonNull
  public final LinearLayout nameLayout;

  @NonNull
  public final TextView productname;

  @NonNull
  public final TextView save;

  private DialogTwoeditBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
      @NonNull EditText maxPrice, @NonNull TextView maxUnit, @NonNull EditText minPrice,
      @NonNull TextView minUnit, @NonNull LinearLayout nameLayout, @NonNull TextView productname,
      @NonNull TextView save) {
    this.rootView = rootView;
    this.layout = layout;
    this.maxPrice = maxPrice;
    this.maxUnit = maxUnit;
    this.minPrice = minPrice;
    this.minUnit = minUnit;
    this.nameLayout = nameLayout;
    this.productname = productname;
    this.save = save;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTwoeditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is detached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTwoeditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding afterwards gives the root the parent's layout parameters,
    // while attachToParent alone decides attachment; that flag requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_twoedit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTwoeditBinding bind(@NonNull View rootView) {
    // A root that is not a LinearLayout throws ClassCastException here, before any ID is searched.
    LinearLayout layout = (LinearLayout) rootView;

    int id;
    missingId: {
      // Lookups run max before min, so if both maxPrice and minPrice were missing, the message
      // would name maxPrice.
      id = R.id.maxPrice;
      EditText maxPrice = rootView.findViewById(id);
      if (maxPrice == null) {
        break missingId;
      }

      id = R.id.maxUnit;
      TextView maxUnit = rootView.findViewById(id);
      if (maxUnit == null) {
        break missingId;
      }

      id = R.id.minPrice;
      EditText minPrice = rootView.findViewById(id);
      if (minPrice == null) {
        break missingId;
      }

      id = R.id.minUnit;
      TextView minUnit = rootView.findViewById(id);
      if (minUnit == null) {
        break missingId;
      }

      id = R.id.nameLayout;
      LinearLayout nameLayout = rootView.findViewById(id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.productname;
      TextView productname = rootView.findViewById(id);
      if (productname == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = rootView.findViewById(id);
      if (save == null) {
        break missingId;
      }

      return new DialogTwoeditBinding((LinearLayout) rootView, layout, maxPrice, maxUnit, minPrice,
          minUnit, nameLayout, productname, save);
    }
    // id holds the ID of the failed lookup; getResourceName gives its package:type/entry form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
