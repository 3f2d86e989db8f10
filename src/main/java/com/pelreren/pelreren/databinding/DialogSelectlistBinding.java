/*
 * Binds the dialog_selectlist layout, whose root is a RelativeLayout holding a TextView, a
 * LinearLayout and a ListView. bind finds all three by ID and fails fast on the first missing one,
 * and inflate is just inflation followed by bind.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class DialogSelectlistBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addlayout;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ListView listView;

  private DialogSelectlistBinding(@NonNull RelativeLayout rootView, @NonNull TextView addlayout,
      @NonNull LinearLayout layout, @NonNull ListView listView) {
    this.rootView = rootView;
    this.addlayout = addlayout;
    this.layout = layout;
    this.listView = listView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the layout parameters here; attachment happens in the
    // following step, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_selectlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectlistBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addlayout;
      TextView addlayout = rootView.findViewById(id);
      if (addlayout == null) {
        break missingId;
      }

      // Here layout is a child found by ID, not the root, so the tree must contain a view with
      // that ID.
      id = R.id.layout;
      LinearLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other type throws ClassCastException, but only
      // after all three children were found.
      return new DialogSelectlistBinding((RelativeLayout) rootView, addlayout, layout, listView);
    }
    // id names the first failed lookup, so a missing listView produces a message naming
    // id/listView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
