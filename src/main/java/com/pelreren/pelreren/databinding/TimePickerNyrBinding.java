/*
 * Wraps one inflated time_picker_nyr layout with the daywheel, monthwheel and yearwheel
 * WheelViews, three TextViews and the LinearLayout root. Both inflate overloads funnel into bind,
 * which walks six ids in order. It either builds the object with all views present or throws
 * NullPointerException naming the first absent id. There are no static fields, so no state is
 * shared between instances, and each one wraps its own root.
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
import com.pelreren.pelreren.utils.time.WheelView;

public final class TimePickerNyrBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WheelView daywheel;

  @NonNull
  public final WheelView monthwheel;

  @NonNull
  public final TextView ok;

  /**
   * Bound from the id tem_today, so the layout and the code spell this view differently; renaming
   * one side alone makes the lookup in bind fail.
   */
  @NonNull
  public final TextView temToday;

  @NonNull
  public final TextView title;

  @NonNull
  public final WheelView yearwheel;

  private TimePickerNyrBinding(@NonNull LinearLayout rootView, @NonNull WheelView daywheel,
      @NonNull WheelView monthwheel, @NonNull TextView ok, @NonNull TextView temToday,
      @NonNull TextView title, @NonNull WheelView yearwheel) {
    this.rootView = rootView;
    this.daywheel = daywheel;
    this.monthwheel = monthwheel;
    this.ok = ok;
    this.temToday = temToday;
    this.title = title;
    this.yearwheel = yearwheel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimePickerNyrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimePickerNyrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but false gives the root the parent's layout params without attaching
    // it. The manual addView then attaches it only when asked, so parent may be null only when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.time_picker_nyr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimePickerNyrBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // With six ids, the one reported is the earliest missing in this order. If ok and yearwheel
    // are both absent, id holds R.id.ok when the block is left.
    missingId: {
      id = R.id.daywheel;
      WheelView daywheel = rootView.findViewById(id);
      if (daywheel == null) {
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

      id = R.id.tem_today;
      TextView temToday = rootView.findViewById(id);
      if (temToday == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.yearwheel;
      WheelView yearwheel = rootView.findViewById(id);
      if (yearwheel == null) {
        break missingId;
      }

      return new TimePickerNyrBinding((LinearLayout) rootView, daywheel, monthwheel, ok, temToday,
          title, yearwheel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
