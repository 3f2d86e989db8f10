/*
 * Binds the adapter_pop_work layout, whose root is a GridViewLayoutWrap, to two text-view fields,
 * name and red. Either inflate overload inflates the layout and defers to bind. bind requires both
 * ids in the tree and otherwise throws a NullPointerException naming the missing one.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.utils.GridViewLayoutWrap;

public final class AdapterPopWorkBinding implements ViewBinding {
  /**
   * Typed as GridViewLayoutWrap so getRoot returns that class without a cast; bind casts the given
   * root to it, so the layout's root element must be that class or a subclass.
   */
  @NonNull
  private final GridViewLayoutWrap rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView red;

  private AdapterPopWorkBinding(@NonNull GridViewLayoutWrap rootView, @NonNull TextView name,
      @NonNull TextView red) {
    this.rootView = rootView;
    this.name = name;
    this.red = red;
  }

  @Override
  @NonNull
  public GridViewLayoutWrap getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterPopWorkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterPopWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_pop_work, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterPopWorkBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // Checked after name, so if both are missing only name is reported.
      id = R.id.red;
      TextView red = rootView.findViewById(id);
      if (red == null) {
        break missingId;
      }

      return new AdapterPopWorkBinding((GridViewLayoutWrap) rootView, name, red);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
