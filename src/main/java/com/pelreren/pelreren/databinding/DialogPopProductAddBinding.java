/*
 * Gives typed access to the dialog_pop_product_add layout's two EditTexts, their unit TextViews, a
 * label and a save TextView. Inflation hands the new tree to bind, which checks the children in
 * declaration order and either constructs the binding or throws on the first absent ID; the
 * instance then just keeps the references.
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

public final class DialogPopProductAddBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText count1;

  @NonNull
  public final EditText count2;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView save;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView unitMin1;

  @NonNull
  public final TextView unitMin2;

  private DialogPopProductAddBinding(@NonNull LinearLayout rootView, @NonNull EditText count1,
      @NonNull EditText count2, @NonNull LinearLayout layout, @NonNull TextView save,
      @NonNull TextView text1, @NonNull TextView unitMin1, @NonNull TextView unitMin2) {
    this.rootView = rootView;
    this.count1 = count1;
    this.count2 = count2;
    this.layout = layout;
    this.save = save;
    this.text1 = text1;
    this.unitMin1 = unitMin1;
    this.unitMin2 = unitMin2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPopProductAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the root gets no layout parameters from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPopProductAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately keeps the parent's layout parameters while
    // leaving attachment to the flag; a null parent with the flag true throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_pop_product_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPopProductAddBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.count1;
      EditText count1 = rootView.findViewById(id);
      if (count1 == null) {
        break missingId;
      }

      id = R.id.count2;
      EditText count2 = rootView.findViewById(id);
      if (count2 == null) {
        break missingId;
      }

      // The layout field is the root cast to LinearLayout, so this line is reached only after both
      // EditTexts are found; a different root type throws ClassCastException here.
      LinearLayout layout = (LinearLayout) rootView;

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

      id = R.id.unitMin1;
      TextView unitMin1 = rootView.findViewById(id);
      if (unitMin1 == null) {
        break missingId;
      }

      id = R.id.unitMin2;
      TextView unitMin2 = rootView.findViewById(id);
      if (unitMin2 == null) {
        break missingId;
      }

      return new DialogPopProductAddBinding((LinearLayout) rootView, count1, count2, layout, save,
          text1, unitMin1, unitMin2);
    }
    // id still holds the last ID tried, which is the missing one; for example, a missing unitMin2
    // gives a message naming id/unitMin2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
