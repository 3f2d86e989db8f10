/*
 * Gives typed access to the activity_selectcom layout: a LinearLayout, a RecyclerView, two
 * TextViews and a title view wrapped in a CommonTitleBinding. inflate creates the tree, and bind
 * looks up the five IDs in order. bind either returns a binding with every field set or throws a
 * NullPointerException for the first absent ID.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class ActivitySelectcomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout1;

  /**
   * Only located by bind; nothing here configures it.
   */
  @NonNull
  public final RecyclerView recy;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final CommonTitleBinding title;

  private ActivitySelectcomBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout1,
      @NonNull RecyclerView recy, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull CommonTitleBinding title) {
    this.rootView = rootView;
    this.layout1 = layout1;
    this.recy = recy;
    this.text1 = text1;
    this.text2 = text2;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectcomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectcomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added afterwards only on request, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_selectcom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectcomBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    // If text1 is missing, id is R.id.text1 when the break exits, even though layout1 and recy
    // were already found.
    missingId: {
      id = R.id.layout1;
      LinearLayout layout1 = rootView.findViewById(id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.recy;
      RecyclerView recy = rootView.findViewById(id);
      if (recy == null) {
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

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      // The raw title View is discarded after this; only the CommonTitleBinding is kept.
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      // Casting to LinearLayout throws ClassCastException if the bound root is another view class.
      return new ActivitySelectcomBinding((LinearLayout) rootView, layout1, recy, text1, text2,
          binding_title);
    }
    // getResourceName gives the package:type/entry form, for example a name ending in :id/text1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
