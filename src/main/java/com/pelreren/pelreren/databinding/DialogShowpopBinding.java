/*
 * Binds the dialog_showpop layout to eight typed fields: two LinearLayouts, an EditText and five
 * TextViews under a LinearLayout root. inflate produces the tree and calls bind, which searches
 * for each child by ID in a fixed order. It returns the binding only when every search succeeds;
 * otherwise it throws with the name of the first missing ID. The binding holds the references and
 * does no further work.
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

public final class DialogShowpopBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by ID rather than taken from the root, so the layout must contain a view with that ID.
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
  public final TextView text1;

  @NonNull
  public final TextView typename;

  private DialogShowpopBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
      @NonNull EditText minPrice, @NonNull TextView minUnit, @NonNull LinearLayout nameLayout,
      @NonNull TextView productname, @NonNull TextView save, @NonNull TextView text1,
      @NonNull TextView typename) {
    this.rootView = rootView;
    this.layout = layout;
    this.minPrice = minPrice;
    this.minUnit = minUnit;
    this.nameLayout = nameLayout;
    this.productname = productname;
    this.save = save;
    this.text1 = text1;
    this.typename = typename;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShowpopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShowpopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout parameters here; the next step attaches the view, and a null parent
    // with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_showpop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShowpopBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so on a break it holds the ID that returned null; for
    // instance, if text1 is absent, the typename lookup never runs.
    missingId: {
      id = R.id.layout;
      LinearLayout layout = rootView.findViewById(id);
      if (layout == null) {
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

      id = R.id.text1;
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.typename;
      TextView typename = rootView.findViewById(id);
      if (typename == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all eight children are found, and the
      // cast throws ClassCastException for any other root type.
      return new DialogShowpopBinding((LinearLayout) rootView, layout, minPrice, minUnit,
          nameLayout, productname, save, text1, typename);
    }
    // Turns the int ID into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
