/*
 * Binds the dialog_order_change_price layout to typed final fields: inflate builds the view tree
 * and passes it to bind, and bind looks up each required child by ID, returning a filled instance
 * or throwing if any is absent. The fields are set once in the private constructor, so a caller
 * gets either every view or an exception.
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

public final class DialogOrderChangePriceBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the root itself, because bind fills it with a cast of rootView rather than an ID
   * lookup.
   */
  @NonNull
  public final LinearLayout layout;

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

  @NonNull
  public final TextView typename;

  private DialogOrderChangePriceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layout, @NonNull EditText minPrice, @NonNull TextView minUnit,
      @NonNull LinearLayout nameLayout, @NonNull TextView productname, @NonNull TextView save,
      @NonNull TextView typename) {
    this.rootView = rootView;
    this.layout = layout;
    this.minPrice = minPrice;
    this.minUnit = minUnit;
    this.nameLayout = nameLayout;
    this.productname = productname;
    this.save = save;
    this.typename = typename;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOrderChangePriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so parent only supplies layout parameters, then adds the view
   * itself; when attachToParent is true, parent must not be null.
   */
  @NonNull
  public static DialogOrderChangePriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_order_change_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOrderChangePriceBinding bind(@NonNull View rootView) {
    // Because this cast comes first, a root that is not a LinearLayout fails with
    // ClassCastException before any child is searched.
    LinearLayout layout = (LinearLayout) rootView;

    int id;
    // Each step writes its ID to id before the search, so a break leaves id at the first missing
    // view and skips the rest.
    missingId: {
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

      id = R.id.typename;
      TextView typename = rootView.findViewById(id);
      if (typename == null) {
        break missingId;
      }

      return new DialogOrderChangePriceBinding((LinearLayout) rootView, layout, minPrice, minUnit,
          nameLayout, productname, save, typename);
    }
    // Converts the numeric ID to its package:type/entry name; for example, a missing minUnit
    // yields a message ending in id/minUnit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
