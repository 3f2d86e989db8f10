/*
 * Wraps one inflated time_picker_nyrs layout with an ImageView, four WheelViews, two TextViews, a
 * nested LinearLayout and the LinearLayout root. Construction always goes through bind, either
 * directly for a view built elsewhere or after an inflate overload. Bind verifies all eight
 * children before the private constructor stores them. Instances are fixed holders, so reading a
 * field never re-queries the view tree.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.utils.time.WheelView;

public final class TimePickerNyrsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backImg;

  @NonNull
  public final WheelView daywheel;

  @NonNull
  public final WheelView hourwheel;

  @NonNull
  public final WheelView monthwheel;

  @NonNull
  public final TextView ok;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout xuHaoLayout;

  @NonNull
  public final WheelView yearwheel;

  /**
   * Parameter order matches the lookup order in bind. The call at the end of bind passes the
   * locals by position, so any reordering here must be mirrored there.
   */
  private TimePickerNyrsBinding(@NonNull LinearLayout rootView, @NonNull ImageView backImg,
      @NonNull WheelView daywheel, @NonNull WheelView hourwheel, @NonNull WheelView monthwheel,
      @NonNull TextView ok, @NonNull TextView title, @NonNull LinearLayout xuHaoLayout,
      @NonNull WheelView yearwheel) {
    this.rootView = rootView;
    this.backImg = backImg;
    this.daywheel = daywheel;
    this.hourwheel = hourwheel;
    this.monthwheel = monthwheel;
    this.ok = ok;
    this.title = title;
    this.xuHaoLayout = xuHaoLayout;
    this.yearwheel = yearwheel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimePickerNyrsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is built without container layout params and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimePickerNyrsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.time_picker_nyrs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimePickerNyrsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Eight lookups run in this order, each overwriting id first. For example, if backImg exists
    // but daywheel does not, the block exits with id equal to R.id.daywheel and later views are
    // never searched.
    missingId: {
      id = R.id.backImg;
      ImageView backImg = rootView.findViewById(id);
      if (backImg == null) {
        break missingId;
      }

      id = R.id.daywheel;
      WheelView daywheel = rootView.findViewById(id);
      if (daywheel == null) {
        break missingId;
      }

      id = R.id.hourwheel;
      WheelView hourwheel = rootView.findViewById(id);
      if (hourwheel == null) {
        break missingId;
      }

      id = R.id.monthwheel;
      WheelView monthwheel = rootView.findViewById(id);
      if (monthwheel == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.xuHaoLayout;
      LinearLayout xuHaoLayout = rootView.findViewById(id);
      if (xuHaoLayout == null) {
        break missingId;
      }

      id = R.id.yearwheel;
      WheelView yearwheel = rootView.findViewById(id);
      if (yearwheel == null) {
        break missingId;
      }

      return new TimePickerNyrsBinding((LinearLayout) rootView, backImg, daywheel, hourwheel,
          monthwheel, ok, title, xuHaoLayout, yearwheel);
    }
    // getResourceName turns the numeric id back into its package:type/name form, so the exception
    // text ends like :id/daywheel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
