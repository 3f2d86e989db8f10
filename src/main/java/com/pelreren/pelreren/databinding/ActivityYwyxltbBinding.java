/*
 * Gives typed access to a screen built from a bar chart and the shared title bar under a
 * LinearLayout root. bind looks up the chart before the title, and inflate always routes through
 * bind, so any binding returned has both references set. A missing view instead raises a
 * NullPointerException carrying its resource name.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.utils.charting.charts.BarChart;

/**
 * Binds R.layout.activity_ywyxltb. barChart is the BarChart from com.pelreren.pelreren.utils.charting,
 * so the layout must declare that class.
 */
public final class ActivityYwyxltbBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BarChart barChart;

  @NonNull
  public final CommonTitleBinding title;

  private ActivityYwyxltbBinding(@NonNull LinearLayout rootView, @NonNull BarChart barChart,
      @NonNull CommonTitleBinding title) {
    this.rootView = rootView;
    this.barChart = barChart;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityYwyxltbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityYwyxltbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ywyxltb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityYwyxltbBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.barChart;
      // findViewById returns the view typed as BarChart through inference, so a view with this id
      // but of another class causes a ClassCastException here rather than a null.
      BarChart barChart = rootView.findViewById(id);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      return new ActivityYwyxltbBinding((LinearLayout) rootView, barChart, binding_title);
    }
    // Reached only through a break, when id still holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
