/*
 * Wraps the inflated pop_notice_native layout and the ListView it must contain, giving callers a
 * typed handle on the list. Each inflate overload passes the root to bind, which returns a
 * complete instance or throws when the list view is absent.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class PopNoticeNativeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listView;

  private PopNoticeNativeBinding(@NonNull LinearLayout rootView, @NonNull ListView listView) {
    this.rootView = rootView;
    this.listView = listView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopNoticeNativeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the full overload with a null parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopNoticeNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; a true attachToParent needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.pop_notice_native, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopNoticeNativeBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out with its ID.
    int id;
    missingId: {
      id = R.id.listView;
      // Assigned as ListView, so a view of another class under this ID throws ClassCastException
      // rather than breaking out.
      ListView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      // The root has to be a LinearLayout, or this cast throws.
      return new PopNoticeNativeBinding((LinearLayout) rootView, listView);
    }
    // Reached only when the lookup returned null; the exception names the missing resource in
    // full.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
