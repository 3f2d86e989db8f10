package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

/**
 * A view binding class for the layout file adapter_chanpin_kaidan.xml. This class provides direct access to the
 * views and their IDs, making it easier to interact with the UI elements.
 */
public final class AdapterChanpinKaidanBinding implements ViewBinding {
  /** The root view of the layout file. */
  @NonNull
  private final LinearLayout rootView;

  /** The TextView with id attr. */
  @NonNull
  public final TextView attr;

  /** The TextView with id category. */
  @NonNull
  public final TextView category;

  /** The CheckBox with id checkBox. */
  @NonNull
  public final CheckBox checkBox;

  /** The ImageView with id head. */
  @NonNull
  public final ImageView head;

  /** The ImageView with id imgEdit. */
  @NonNull
  public final ImageView imgEdit;

  /** The ImageView with id imgMore. */
  @NonNull
  public final ImageView imgMore;

  /** The TextView with id isAudit. */
  @NonNull
  public final TextView isAudit;

  /** The LinearLayout with id layout1. */
  @NonNull
  public final LinearLayout layout1;

  /** The TextView with id minPrice. */
  @NonNull
  public final TextView minPrice;

  /** The TextView with id name. */
  @NonNull
  public final TextView name;

  /** The TextView with id price. */
  @NonNull
  public final TextView price;

  /** The TextView with id series. */
  @NonNull
  public final TextView series;

  /** The TextView with id title_minPrice. */
  @NonNull
  public final TextView titleMinPrice;

  /** The TextView with id title_Price. */
  @NonNull
  public final TextView titlePrice;

  /** The TextView with id unit. */
  @NonNull
  public final TextView unit;

  /**
   * Only bind() calls this constructor, after all 15 child views have been found.
   */
  private AdapterChanpinKaidanBinding(@NonNull LinearLayout rootView, @NonNull TextView attr,
      @NonNull TextView category, @NonNull CheckBox checkBox, @NonNull ImageView head,
      @NonNull ImageView imgEdit, @NonNull ImageView imgMore, @NonNull TextView isAudit,
      @NonNull LinearLayout layout1, @NonNull TextView minPrice, @NonNull TextView name,
      @NonNull TextView price, @NonNull TextView series, @NonNull TextView titleMinPrice,
      @NonNull TextView titlePrice, @NonNull TextView unit) {
    this.rootView = rootView;
    this.attr = attr;
    this.category = category;
    this.checkBox = checkBox;
    this.head = head;
    this.imgEdit = imgEdit;
    this.imgMore = imgMore;
    this.isAudit = isAudit;
    this.layout1 = layout1;
    this.minPrice = minPrice;
    this.name = name;
    this.price = price;
    this.series = series;
    this.titleMinPrice = titleMinPrice;
    this.titlePrice = titlePrice;
    this.unit = unit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // This returns the root given to bind(). Android allows one parent per view, so a second
    // addView while it is attached throws IllegalStateException.
    return rootView;
  }

  /**
   * Inflates a new instance of this view binding class. The returned object's root view will not be attached to any parent.
   *
   * @param inflater The LayoutInflater object used to inflate the layout file.
   * 
   * @return A new instance of AdapterChanpinKaidanBinding.
   */
  @NonNull
  public static AdapterChanpinKaidanBinding inflate(@NonNull LayoutInflater inflater) {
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
   * @return A new instance of AdapterChanpinKaidanBinding.
   */
  @NonNull
  public static AdapterChanpinKaidanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation stays detached so the call returns the layout root. The parent is passed only so
    // the root gets matching layout params.
    View root = inflater.inflate(R.layout.adapter_chanpin_kaidan, parent, false);
    // attachToParent true requires a non-null parent; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a given View with this instance's corresponding AdapterChanpinKaidanBinding instance.
   *
   * @param rootView The View to which the binding will be performed.
   *
   * @return A new instance of AdapterChanpinKaidanBinding with the given View bound.
   */
  @NonNull
  public static AdapterChanpinKaidanBinding bind(@NonNull View rootView) {
    int id;
    // The 15 lookups run in field order. Only the first missing ID is reported, and any later
    // absent views go unreported until that one is fixed.
    missingId: {
      id = R.id.attr;
      TextView attr = rootView.findViewById(id);
      if (attr == null) {
        break missingId;
      }

      id = R.id.category;
      TextView category = rootView.findViewById(id);
      if (category == null) {
        break missingId;
      }

      // Resource IDs are case-sensitive, so checkBox here is a different ID from the checkbox used
      // by adapter_cgdruzhang. A non-CheckBox view under it throws ClassCastException.
      id = R.id.checkBox;
      CheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.head;
      ImageView head = rootView.findViewById(id);
      if (head == null) {
        break missingId;
      }

      id = R.id.imgEdit;
      ImageView imgEdit = rootView.findViewById(id);
      if (imgEdit == null) {
        break missingId;
      }

      id = R.id.imgMore;
      ImageView imgMore = rootView.findViewById(id);
      if (imgMore == null) {
        break missingId;
      }

      id = R.id.isAudit;
      TextView isAudit = rootView.findViewById(id);
      if (isAudit == null) {
        break missingId;
      }

      id = R.id.layout1;
      LinearLayout layout1 = rootView.findViewById(id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.minPrice;
      TextView minPrice = rootView.findViewById(id);
      if (minPrice == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      id = R.id.series;
      TextView series = rootView.findViewById(id);
      if (series == null) {
        break missingId;
      }

      // The ID's underscore is dropped in the field name: title_minPrice becomes titleMinPrice and
      // title_Price becomes titlePrice. Renaming either ID changes the matching field.
      id = R.id.title_minPrice;
      TextView titleMinPrice = rootView.findViewById(id);
      if (titleMinPrice == null) {
        break missingId;
      }

      id = R.id.title_Price;
      TextView titlePrice = rootView.findViewById(id);
      if (titlePrice == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unit = rootView.findViewById(id);
      if (unit == null) {
        break missingId;
      }

      // The root of adapter_chanpin_kaidan.xml must be a LinearLayout. Any other root throws
      // ClassCastException here, after every lookup has succeeded.
      return new AdapterChanpinKaidanBinding((LinearLayout) rootView, attr, category, checkBox,
          head, imgEdit, imgMore, isAudit, layout1, minPrice, name, price, series, titleMinPrice,
          titlePrice, unit);
    }
    // id holds the lookup that failed, so the exception message names that exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
