/*
 * Binds the activity_libadd layout: one EditText and the included title. inflate builds the view
 * tree and calls bind. bind checks edit1 first, then the title view, which it wraps in a
 * CommonTitleBinding. A binding is returned only when both views exist; otherwise a
 * NullPointerException names the first missing id.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class ActivityLibaddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edit1;

  @NonNull
  public final CommonTitleBinding title;

  private ActivityLibaddBinding(@NonNull LinearLayout rootView, @NonNull EditText edit1,
      @NonNull CommonTitleBinding title) {
    this.rootView = rootView;
    this.edit1 = edit1;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLibaddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLibaddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_libadd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLibaddBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Because edit1 is checked before the title, a layout lacking both views reports edit1, and
      // CommonTitleBinding.bind is never called.
      id = R.id.edit1;
      EditText edit1 = (EditText) rootView.findViewById(id);
      if (edit1 == null) {
        break missingId;
      }

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      // The constructor receives only non-null views; the root must be a LinearLayout or the cast
      // throws.
      return new ActivityLibaddBinding((LinearLayout) rootView, edit1, binding_title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
