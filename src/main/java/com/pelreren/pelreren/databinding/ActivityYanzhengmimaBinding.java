/*
 * Binds the activity_yanzhengmima layout, exposing its password EditText and included title bar
 * alongside the LinearLayout root. Inflation always goes through bind, which checks the password
 * field first and the title second, and throws on the first one not found.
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

public final class ActivityYanzhengmimaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText password;

  @NonNull
  public final CommonTitleBinding title;

  private ActivityYanzhengmimaBinding(@NonNull LinearLayout rootView,
      @NonNull EditText password, @NonNull CommonTitleBinding title) {
    this.rootView = rootView;
    this.password = password;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityYanzhengmimaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityYanzhengmimaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; parent only informs layout params here, and
    // attachment happens in the branch below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_yanzhengmima, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityYanzhengmimaBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.password;
      EditText password = rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      // Both children were found, so every field of the new binding is non-null; only the cast of
      // the root to LinearLayout can still fail at this point.
      return new ActivityYanzhengmimaBinding((LinearLayout) rootView, password, binding_title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
