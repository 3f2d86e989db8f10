/*
 * Binds the common_search layout: a LinearLayout root plus a TextView and an EditText found inside
 * it by ID. inflate creates the tree and passes it to bind. bind checks both children before
 * calling the constructor, so every field of a returned binding is non-null.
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

public final class CommonSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as the root; the binding exposes the root under this name too.
   */
  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final TextView search;

  @NonNull
  public final EditText searchEdit;

  private CommonSearchBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutSearch,
      @NonNull TextView search, @NonNull EditText searchEdit) {
    this.rootView = rootView;
    this.layoutSearch = layoutSearch;
    this.search = search;
    this.searchEdit = searchEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonSearchBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    missingId: {
      // Taken from the root rather than searched for, so it needs no missing-ID check. The cast
      // runs first, so a root of the wrong type fails before either lookup.
      LinearLayout layoutSearch = (LinearLayout) rootView;

      id = R.id.search;
      TextView search = rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      id = R.id.searchEdit;
      EditText searchEdit = rootView.findViewById(id);
      if (searchEdit == null) {
        break missingId;
      }

      // rootView and layoutSearch are passed as the same reference.
      return new CommonSearchBinding((LinearLayout) rootView, layoutSearch, search, searchEdit);
    }
    // id names search if that lookup failed, and searchEdit if only the second one did.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
