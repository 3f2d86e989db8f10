/*
 * Wraps one inflated time_picker_yin_nyr layout, exposing a CheckBox, three WheelViews, the ok
 * TextView and the LinearLayout root; no title view is bound. Both inflate overloads delegate to
 * bind. Bind confirms each of the five children exists before the private constructor stores them,
 * so the public fields are non-null from creation on.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.utils.time.WheelView;

public final class TimePickerYinNyrBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final WheelView daywheel;

  @NonNull
  public final WheelView monthwheel;

  @NonNull
  public final TextView ok;

  @NonNull
  public final WheelView yearwheel;

  private TimePickerYinNyrBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox,
      @NonNull WheelView daywheel, @NonNull WheelView monthwheel, @NonNull TextView ok,
      @NonNull WheelView yearwheel) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.daywheel = daywheel;
    this.monthwheel = monthwheel;
    this.ok = ok;
    this.yearwheel = yearwheel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimePickerYinNyrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimePickerYinNyrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent when one is given, but it is attached only by the
    // branch below, never by the inflater.
    View root = inflater.inflate(R.layout.time_picker_yin_nyr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimePickerYinNyrBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The CheckBox is checked first. If it and ok are both missing, the block exits at checkBox
    // and ok is never looked up.
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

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

      id = R.id.yearwheel;
      WheelView yearwheel = rootView.findViewById(id);
      if (yearwheel == null) {
        break missingId;
      }

      // Arguments go in the same order as the lookups above, and each local is non-null at this
      // point.
      return new TimePickerYinNyrBinding((LinearLayout) rootView, checkBox, daywheel, monthwheel,
          ok, yearwheel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, makes a layout that lacks any of the five ids
    // fail at bind time instead of at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
