/*
 * Wraps one inflated time_picker_r layout with a single daywheel WheelView, the ok and title
 * TextViews and the LinearLayout root. Every instance is produced by bind, directly or through an
 * inflate overload, after all three children are found.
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

public final class TimePickerRBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WheelView daywheel;

  @NonNull
  public final TextView ok;

  @NonNull
  public final TextView title;

  private TimePickerRBinding(@NonNull LinearLayout rootView, @NonNull WheelView daywheel,
      @NonNull TextView ok, @NonNull TextView title) {
    this.rootView = rootView;
    this.daywheel = daywheel;
    this.ok = ok;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimePickerRBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimePickerRBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.time_picker_r, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimePickerRBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Three checks run in the order daywheel, ok, title. With a layout holding none of them, the
    // block exits at the first and the message names daywheel.
    missingId: {
      id = R.id.daywheel;
      WheelView daywheel = rootView.findViewById(id);
      if (daywheel == null) {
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

      // rootView itself is cast rather than searched, so the layout's top element must be a
      // LinearLayout; otherwise ClassCastException is thrown here.
      return new TimePickerRBinding((LinearLayout) rootView, daywheel, ok, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
