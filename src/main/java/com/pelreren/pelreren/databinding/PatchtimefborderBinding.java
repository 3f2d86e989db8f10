/*
 * Wraps the inflated patchtimefborder layout, giving typed access to a HorizontalScrollView, two
 * LinearLayouts, a FrameLayout named table and two time TextViews. The inflate overloads create
 * the root and defer to bind. bind looks each child up in a fixed order and throws on the first
 * absent one, so every field of a returned instance is non-null.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class PatchtimefborderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HorizontalScrollView hscrollview;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layoutTime;

  @NonNull
  public final FrameLayout table;

  @NonNull
  public final TextView text1time;

  @NonNull
  public final TextView text2time;

  /**
   * Parameters follow the same order as the final call in bind; layout1 and layoutTime, and
   * text1time and text2time, share types, so swapping them would compile and quietly mix up the
   * fields.
   */
  private PatchtimefborderBinding(@NonNull LinearLayout rootView,
      @NonNull HorizontalScrollView hscrollview, @NonNull LinearLayout layout1,
      @NonNull LinearLayout layoutTime, @NonNull FrameLayout table, @NonNull TextView text1time,
      @NonNull TextView text2time) {
    this.rootView = rootView;
    this.hscrollview = hscrollview;
    this.layout1 = layout1;
    this.layoutTime = layoutTime;
    this.table = table;
    this.text1time = text1time;
    this.text2time = text2time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PatchtimefborderBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the full overload with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PatchtimefborderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below instead of the inflater, so a true attachToParent needs
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.patchtimefborder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PatchtimefborderBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out with its ID.
    int id;
    missingId: {
      // Children are checked in this order; if several are missing, only the first one reached,
      // starting with hscrollview, appears in the exception.
      id = R.id.hscrollview;
      HorizontalScrollView hscrollview = rootView.findViewById(id);
      if (hscrollview == null) {
        break missingId;
      }

      id = R.id.layout1;
      LinearLayout layout1 = rootView.findViewById(id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layoutTime;
      LinearLayout layoutTime = rootView.findViewById(id);
      if (layoutTime == null) {
        break missingId;
      }

      id = R.id.table;
      // Assigned as FrameLayout, so a table view of another class throws ClassCastException
      // instead of being reported as missing.
      FrameLayout table = rootView.findViewById(id);
      if (table == null) {
        break missingId;
      }

      id = R.id.text1time;
      TextView text1time = rootView.findViewById(id);
      if (text1time == null) {
        break missingId;
      }

      id = R.id.text2time;
      TextView text2time = rootView.findViewById(id);
      if (text2time == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all six lookups succeed, so a wrong root type
      // is reported only when no child is missing.
      return new PatchtimefborderBinding((LinearLayout) rootView, hscrollview, layout1, layoutTime,
          table, text1time, text2time);
    }
    // getResourceName turns the saved ID into its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
