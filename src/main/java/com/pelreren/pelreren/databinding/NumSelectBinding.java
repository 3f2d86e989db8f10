/*
 * Binds the num_select tree: a WheelView from the app's utils.time package plus two TextViews, ok
 * and title, beneath a LinearLayout root. Both inflate overloads delegate to bind. bind walks the
 * three ids in order and returns a binding only if every one of them resolves.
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

public final class NumSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WheelView numWheel;

  @NonNull
  public final TextView ok;

  @NonNull
  public final TextView title;

  private NumSelectBinding(@NonNull LinearLayout rootView, @NonNull WheelView numWheel,
      @NonNull TextView ok, @NonNull TextView title) {
    this.rootView = rootView;
    this.numWheel = numWheel;
    this.ok = ok;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the root is returned instead of the parent; a true attachToParent
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.num_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.numWheel;
      // The element with id numWheel must be a WheelView or a subclass for the cast in
      // findViewById to succeed; any other type fails with ClassCastException.
      WheelView numWheel = rootView.findViewById(id);
      if (numWheel == null) {
        break missingId;
      }

      // If numWheel is found but ok is not, id still holds R.id.ok at the break, so the message
      // names ok.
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

      // Casting the root requires the view passed to bind to be a LinearLayout.
      return new NumSelectBinding((LinearLayout) rootView, numWheel, ok, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
