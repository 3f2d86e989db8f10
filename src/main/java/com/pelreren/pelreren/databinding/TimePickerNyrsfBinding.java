/*
 * Wraps one inflated time_picker_nyrsf layout holding five WheelViews, two TextViews and the
 * LinearLayout root. Callers get an instance from an inflate overload, or from bind on a view they
 * already have. Bind is the single place that resolves children, so both routes apply the same
 * existence checks and throw the same NullPointerException on a missing id.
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

public final class TimePickerNyrsfBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WheelView daywheel;

  @NonNull
  public final WheelView hourwheel;

  @NonNull
  public final WheelView minutewheel;

  @NonNull
  public final WheelView monthwheel;

  @NonNull
  public final TextView ok;

  @NonNull
  public final TextView title;

  @NonNull
  public final WheelView yearwheel;

  private TimePickerNyrsfBinding(@NonNull LinearLayout rootView, @NonNull WheelView daywheel,
      @NonNull WheelView hourwheel, @NonNull WheelView minutewheel, @NonNull WheelView monthwheel,
      @NonNull TextView ok, @NonNull TextView title, @NonNull WheelView yearwheel) {
    this.rootView = rootView;
    this.daywheel = daywheel;
    this.hourwheel = hourwheel;
    this.minutewheel = minutewheel;
    this.monthwheel = monthwheel;
    this.ok = ok;
    this.title = title;
    this.yearwheel = yearwheel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimePickerNyrsfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimePickerNyrsfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout params, but attaching is deferred to the branch below, which
    // runs addView before bind.
    View root = inflater.inflate(R.layout.time_picker_nyrsf, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent here throws NullPointerException
      // before any child is bound.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimePickerNyrsfBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Five of the seven ids are WheelViews. findViewById is generic, so the type is not checked at
    // lookup; a view of another class under one of these ids fails with ClassCastException at the
    // assignment.
    missingId: {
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

      id = R.id.minutewheel;
      WheelView minutewheel = rootView.findViewById(id);
      if (minutewheel == null) {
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

      id = R.id.yearwheel;
      WheelView yearwheel = rootView.findViewById(id);
      if (yearwheel == null) {
        break missingId;
      }

      // Reached only after all seven lookups return non-null, which is what backs the NonNull
      // annotations on the fields.
      return new TimePickerNyrsfBinding((LinearLayout) rootView, daywheel, hourwheel, minutewheel,
          monthwheel, ok, title, yearwheel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
