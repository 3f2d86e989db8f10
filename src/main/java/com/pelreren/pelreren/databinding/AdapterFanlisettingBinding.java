/*
 * Binds the adapter_fanlisetting layout, a LinearLayout root with two LinearLayouts and nine
 * TextViews, into one object with a public final field for each. inflate creates the tree and
 * calls bind. bind resolves the eleven IDs in a fixed order and stops at the first one missing,
 * throwing with that resource name. A binding therefore exists only when every one of those views
 * is present.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

/**
 * A view binding class for the layout {@code res/layout/adapter_fanlisetting.xml}.
 */
public final class AdapterFanlisettingBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView guige;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final TextView text5;

  @NonNull
  public final TextView text6;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView unitMin1;

  @NonNull
  public final TextView unitMin2;

  /**
   * Private, so every instance comes from bind with all eleven views already checked for null.
   */
  private AdapterFanlisettingBinding(@NonNull LinearLayout rootView, @NonNull TextView guige,
      @NonNull LinearLayout layout1, @NonNull LinearLayout layout2, @NonNull TextView name,
      @NonNull TextView text3, @NonNull TextView text4, @NonNull TextView text5,
      @NonNull TextView text6, @NonNull TextView title1, @NonNull TextView unitMin1,
      @NonNull TextView unitMin2) {
    this.rootView = rootView;
    this.guige = guige;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.name = name;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.text6 = text6;
    this.title1 = title1;
    this.unitMin1 = unitMin1;
    this.unitMin2 = unitMin2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterFanlisettingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attachment: the root is inflated on its own and must be added to a
    // container by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterFanlisettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attachToRoot is false gives the root layout params for that
    // container without adding it yet.
    View root = inflater.inflate(R.layout.adapter_fanlisetting, parent, false);
    // Adding it here, instead of in the inflater, keeps the root passed to bind the inflated
    // layout itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterFanlisettingBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so the code after the block can report which view was
    // missing.
    int id;
    // Any break skips the return below and falls through to the exception.
    missingId: {
      id = R.id.guige;
      TextView guige = rootView.findViewById(id);
      if (guige == null) {
        break missingId;
      }

      id = R.id.layout1;
      LinearLayout layout1 = rootView.findViewById(id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout2;
      LinearLayout layout2 = rootView.findViewById(id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = rootView.findViewById(id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text4;
      TextView text4 = rootView.findViewById(id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.text5;
      TextView text5 = rootView.findViewById(id);
      if (text5 == null) {
        break missingId;
      }

      id = R.id.text6;
      TextView text6 = rootView.findViewById(id);
      if (text6 == null) {
        break missingId;
      }

      id = R.id.title1;
      TextView title1 = rootView.findViewById(id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.unitMin1;
      TextView unitMin1 = rootView.findViewById(id);
      if (unitMin1 == null) {
        break missingId;
      }

      // unitMin2 is looked up last, so it is reported only when all ten earlier views were found.
      id = R.id.unitMin2;
      TextView unitMin2 = rootView.findViewById(id);
      if (unitMin2 == null) {
        break missingId;
      }

      // The cast expects the layout's root element to be a LinearLayout; a different root throws
      // ClassCastException here.
      return new AdapterFanlisettingBinding((LinearLayout) rootView, guige, layout1, layout2, name,
          text3, text4, text5, text6, title1, unitMin1, unitMin2);
    }
    // Converts the missing ID into a readable package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
