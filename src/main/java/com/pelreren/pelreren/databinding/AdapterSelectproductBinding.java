/*
 * Gives typed access to seventeen views of the adapter_selectproduct layout under a LinearLayout
 * root: one RelativeLayout, three LinearLayouts, five ImageViews and eight TextViews. Either
 * inflate overload produces the tree and passes it to bind. bind walks the seventeen IDs in one
 * fixed order and stops at the first absent one. Success yields a holder whose fields are all
 * non-null and final; failure raises a NullPointerException carrying that ID's resource name.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class AdapterSelectproductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field keeps the capitalized spelling of R.id.RelativeLayout01. Its declared type means the
   * view with that ID must be a RelativeLayout or a subclass.
   */
  @NonNull
  public final RelativeLayout RelativeLayout01;

  @NonNull
  public final ImageView addImg;

  /**
   * The outer LinearLayout is kept separately in rootView; centerLayout, countLayout and
   * infoLayout are resolved by ID like every other view.
   */
  @NonNull
  public final LinearLayout centerLayout;

  @NonNull
  public final LinearLayout countLayout;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView countUnit;

  @NonNull
  public final ImageView head;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final ImageView maxImg;

  @NonNull
  public final TextView maxPrice;

  @NonNull
  public final ImageView minImg;

  @NonNull
  public final TextView minPrice;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView reduceImg;

  @NonNull
  public final TextView totalText;

  @NonNull
  public final TextView type;

  @NonNull
  public final TextView unit;

  /**
   * Parameters follow the same order as the lookups in bind. Eight of them are TextViews and five
   * are ImageViews, so swapping two same-typed arguments would still compile but would wire the
   * wrong views.
   */
  private AdapterSelectproductBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout RelativeLayout01, @NonNull ImageView addImg,
      @NonNull LinearLayout centerLayout, @NonNull LinearLayout countLayout,
      @NonNull TextView countText, @NonNull TextView countUnit, @NonNull ImageView head,
      @NonNull LinearLayout infoLayout, @NonNull ImageView maxImg, @NonNull TextView maxPrice,
      @NonNull ImageView minImg, @NonNull TextView minPrice, @NonNull TextView name,
      @NonNull ImageView reduceImg, @NonNull TextView totalText, @NonNull TextView type,
      @NonNull TextView unit) {
    this.rootView = rootView;
    this.RelativeLayout01 = RelativeLayout01;
    this.addImg = addImg;
    this.centerLayout = centerLayout;
    this.countLayout = countLayout;
    this.countText = countText;
    this.countUnit = countUnit;
    this.head = head;
    this.infoLayout = infoLayout;
    this.maxImg = maxImg;
    this.maxPrice = maxPrice;
    this.minImg = minImg;
    this.minPrice = minPrice;
    this.name = name;
    this.reduceImg = reduceImg;
    this.totalText = totalText;
    this.type = type;
    this.unit = unit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view given to bind, typed as LinearLayout because bind cast it on success.
    return rootView;
  }

  @NonNull
  public static AdapterSelectproductBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is not attached anywhere and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSelectproductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by a separate addView rather than by the inflater. A true value
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.adapter_selectproduct, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSelectproductBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the exception.
    int id;
    // For example, if countLayout is absent, RelativeLayout01, addImg and centerLayout pass and
    // the break comes at countLayout. The remaining thirteen lookups and the constructor are
    // skipped, and id still holds R.id.countLayout.
    missingId: {
      id = R.id.RelativeLayout01;
      RelativeLayout RelativeLayout01 = rootView.findViewById(id);
      if (RelativeLayout01 == null) {
        break missingId;
      }

      id = R.id.addImg;
      ImageView addImg = rootView.findViewById(id);
      if (addImg == null) {
        break missingId;
      }

      id = R.id.centerLayout;
      // findViewById is generic, so the result is cast to LinearLayout at assignment. A view with
      // this ID but another class throws ClassCastException rather than taking the missing-view
      // path.
      LinearLayout centerLayout = rootView.findViewById(id);
      if (centerLayout == null) {
        break missingId;
      }

      id = R.id.countLayout;
      LinearLayout countLayout = rootView.findViewById(id);
      if (countLayout == null) {
        break missingId;
      }

      id = R.id.countText;
      TextView countText = rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.countUnit;
      TextView countUnit = rootView.findViewById(id);
      if (countUnit == null) {
        break missingId;
      }

      id = R.id.head;
      ImageView head = rootView.findViewById(id);
      if (head == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      LinearLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.maxImg;
      ImageView maxImg = rootView.findViewById(id);
      if (maxImg == null) {
        break missingId;
      }

      id = R.id.maxPrice;
      TextView maxPrice = rootView.findViewById(id);
      if (maxPrice == null) {
        break missingId;
      }

      id = R.id.minImg;
      ImageView minImg = rootView.findViewById(id);
      if (minImg == null) {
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

      id = R.id.reduceImg;
      ImageView reduceImg = rootView.findViewById(id);
      if (reduceImg == null) {
        break missingId;
      }

      id = R.id.totalText;
      TextView totalText = rootView.findViewById(id);
      if (totalText == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = rootView.findViewById(id);
      if (type == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unit = rootView.findViewById(id);
      if (unit == null) {
        break missingId;
      }

      // The root cast happens only after all seventeen lookups succeed. A non-LinearLayout root
      // therefore fails here with ClassCastException, not with the missing-view message.
      return new AdapterSelectproductBinding((LinearLayout) rootView, RelativeLayout01, addImg,
          centerLayout, countLayout, countText, countUnit, head, infoLayout, maxImg, maxPrice,
          minImg, minPrice, name, reduceImg, totalText, type, unit);
    }
    // getResourceName turns the raw integer into a readable package:type/entry name, so the
    // message identifies the layout ID directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
