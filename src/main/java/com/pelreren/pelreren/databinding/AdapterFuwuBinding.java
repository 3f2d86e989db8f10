/*
 * Binds the adapter_fuwu layout, a LinearLayout root with one LinearLayout and two TextViews, into
 * public final fields. inflate creates the tree, and bind resolves the three IDs in order,
 * throwing with the resource name of the first missing one.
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
 * A view binding class for the layout {@code res/layout/adapter_fuwu.xml}.
 */
public final class AdapterFuwuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  /**
   * Private, so instances come only from bind once layout2, text1 and text2 are known to be
   * non-null.
   */
  private AdapterFuwuBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout2,
      @NonNull TextView text1, @NonNull TextView text2) {
    this.rootView = rootView;
    this.layout2 = layout2;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterFuwuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterFuwuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root suitable layout params without
    // attaching it; attaching is left to the check below.
    View root = inflater.inflate(R.layout.adapter_fuwu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterFuwuBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it naming the missing view; layout2 is
    // checked first and reported ahead of the others.
    missingId: {
      id = R.id.layout2;
      LinearLayout layout2 = rootView.findViewById(id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = rootView.findViewById(id);
      if (text2 == null) {
        break missingId;
      }

      // The cast expects the layout's root element to be a LinearLayout.
      return new AdapterFuwuBinding((LinearLayout) rootView, layout2, text1, text2);
    }
    // Gives the missing view's full package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
