/*
 * Wraps one inflated time_picker_ny layout, exposing the monthwheel and yearwheel WheelViews, the
 * ok and title TextViews, and the LinearLayout root. Every instance comes from bind, reached
 * directly or through an inflate overload. Bind confirms each child exists before the private
 * constructor stores them in final fields.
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

public final class TimePickerNyBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns this same view typed as LinearLayout
   * rather than plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WheelView monthwheel;

  @NonNull
  public final TextView ok;

  @NonNull
  public final TextView title;

  @NonNull
  public final WheelView yearwheel;

  private TimePickerNyBinding(@NonNull LinearLayout rootView, @NonNull WheelView monthwheel,
      @NonNull TextView ok, @NonNull TextView title, @NonNull WheelView yearwheel) {
    this.rootView = rootView;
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
  public static TimePickerNyBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimePickerNyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.time_picker_ny, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimePickerNyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Checks run monthwheel, ok, title, yearwheel, matching the constructor's argument order. A
    // root lacking both wheels reports only monthwheel, and yearwheel is never searched.
    missingId: {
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

      return new TimePickerNyBinding((LinearLayout) rootView, monthwheel, ok, title, yearwheel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
