/*
 * Wraps the inflated patch_piechart layout and the PieChart it must contain, giving callers a
 * typed handle on the chart. Each path, whether through either inflate overload or a direct bind
 * call, ends in bind, which returns a complete instance or throws when the chart is absent.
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
import com.pelreren.pelreren.utils.charting.charts.PieChart;

public final class PatchPiechartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PieChart picchart;

  private PatchPiechartBinding(@NonNull LinearLayout rootView, @NonNull PieChart picchart) {
    this.rootView = rootView;
    this.picchart = picchart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PatchPiechartBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root gets no parent layout params at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PatchPiechartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below instead of the inflater, so a true attachToParent needs
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.patch_piechart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PatchPiechartBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out with its ID.
    int id;
    missingId: {
      id = R.id.picchart;
      // The lookup also assigns the result as a PieChart, so a view with this ID of another class
      // throws ClassCastException instead of breaking out.
      PieChart picchart = rootView.findViewById(id);
      if (picchart == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or the cast throws.
      return new PatchPiechartBinding((LinearLayout) rootView, picchart);
    }
    // Only a null lookup gets here; the resource's full name goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
