/*
 * Wraps the inflated pop_calendar layout: a KCalendar, a month TextView, and two RelativeLayouts
 * named for the last and next month. The inflate overloads produce the root and call bind, which
 * looks up all four children in order and throws on the first missing one, so a returned instance
 * has every field set.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.utils.time.KCalendar;

public final class PopCalendarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final KCalendar calendar;

  /**
   * Typed as a RelativeLayout container, not a button, so callers attach click handling to the
   * whole layout.
   */
  @NonNull
  public final RelativeLayout calendarLastMonth;

  @NonNull
  public final TextView calendarMonth;

  @NonNull
  public final RelativeLayout calendarNextMonth;

  /**
   * calendarLastMonth and calendarNextMonth share a type, so swapping them here or in the call at
   * the end of bind would compile but invert the two fields.
   */
  private PopCalendarBinding(@NonNull LinearLayout rootView, @NonNull KCalendar calendar,
      @NonNull RelativeLayout calendarLastMonth, @NonNull TextView calendarMonth,
      @NonNull RelativeLayout calendarNextMonth) {
    this.rootView = rootView;
    this.calendar = calendar;
    this.calendarLastMonth = calendarLastMonth;
    this.calendarMonth = calendarMonth;
    this.calendarNextMonth = calendarNextMonth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; addView below does the attaching, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.pop_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopCalendarBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out with its ID.
    int id;
    missingId: {
      id = R.id.calendar;
      // The view is assigned as KCalendar; another class under this ID throws ClassCastException
      // rather than counting as missing.
      KCalendar calendar = rootView.findViewById(id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.calendar_last_month;
      RelativeLayout calendarLastMonth = rootView.findViewById(id);
      if (calendarLastMonth == null) {
        break missingId;
      }

      id = R.id.calendar_month;
      TextView calendarMonth = rootView.findViewById(id);
      if (calendarMonth == null) {
        break missingId;
      }

      id = R.id.calendar_next_month;
      RelativeLayout calendarNextMonth = rootView.findViewById(id);
      if (calendarNextMonth == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four lookups succeed.
      return new PopCalendarBinding((LinearLayout) rootView, calendar, calendarLastMonth,
          calendarMonth, calendarNextMonth);
    }
    // The first missing ID, in lookup order, is turned into its full resource name for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
