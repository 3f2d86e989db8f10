/*
 * Wraps one inflated time_picker_hm layout, giving typed access to two WheelView children, two
 * TextViews and the LinearLayout root. The constructor is private, so callers reach an instance
 * only through the static inflate overloads or bind. Every path runs bind, so each field is
 * checked non-null once at creation and never reassigned afterwards.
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

public final class TimePickerHmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WheelView hourwheel;

  @NonNull
  public final WheelView minutewheel;

  @NonNull
  public final TextView ok;

  @NonNull
  public final TextView title;

  private TimePickerHmBinding(@NonNull LinearLayout rootView, @NonNull WheelView hourwheel,
      @NonNull WheelView minutewheel, @NonNull TextView ok, @NonNull TextView title) {
    this.rootView = rootView;
    this.hourwheel = hourwheel;
    this.minutewheel = minutewheel;
    this.ok = ok;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimePickerHmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimePickerHmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached even when attachToParent is true, then added by hand. Since
    // bind runs after addView, a missing child throws with the root already inside parent.
    View root = inflater.inflate(R.layout.time_picker_hm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimePickerHmBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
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

      return new TimePickerHmBinding((LinearLayout) rootView, hourwheel, minutewheel, ok, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, for example ending in :id/minutewheel when only
    // that wheel is absent, which points at the layout entry to check.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
