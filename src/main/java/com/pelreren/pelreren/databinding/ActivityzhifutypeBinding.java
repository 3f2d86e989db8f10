/*
 * Gives typed access to the views of the activityzhifutype layout, so callers use fields instead
 * of their own lookups. Both inflate overloads inflate that layout and hand the root to bind. bind
 * finds eight views by id, wraps the title view in a CommonTitleBinding and passes them all to the
 * private constructor. Every field is final and set once, so an instance always points at the one
 * view tree it was bound to.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class ActivityzhifutypeBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which returns it as a LinearLayout rather than a
   * plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edit2;

  @NonNull
  public final EditText edit3;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layoutTime;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final CommonTitleBinding title;

  /**
   * Private so the only way to get an instance is bind, after each lookup has returned non-null.
   */
  private ActivityzhifutypeBinding(@NonNull LinearLayout rootView, @NonNull EditText edit2,
      @NonNull EditText edit3, @NonNull LinearLayout layout1, @NonNull LinearLayout layoutTime,
      @NonNull TextView name, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull CommonTitleBinding title) {
    this.rootView = rootView;
    this.edit2 = edit2;
    this.edit3 = edit3;
    this.layout1 = layout1;
    this.layoutTime = layoutTime;
    this.name = name;
    this.text1 = text1;
    this.text2 = text2;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityzhifutypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityzhifutypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes in only so the inflater can build fitting layout params for the root;
    // attaching is left to the next step.
    View root = inflater.inflate(R.layout.activityzhifutype, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityzhifutypeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Ids are tried in string order of their names; with both edit2 and name absent, the message
      // names edit2.
      id = R.id.edit2;
      EditText edit2 = rootView.findViewById(id);
      if (edit2 == null) {
        break missingId;
      }

      id = R.id.edit3;
      EditText edit3 = rootView.findViewById(id);
      if (edit3 == null) {
        break missingId;
      }

      id = R.id.layout1;
      LinearLayout layout1 = rootView.findViewById(id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layoutTime;
      LinearLayout layoutTime = rootView.findViewById(id);
      if (layoutTime == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = rootView.findViewById(id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      // Throws ClassCastException unless rootView is itself a LinearLayout, so pass the layout's
      // root, not a child of it.
      return new ActivityzhifutypeBinding((LinearLayout) rootView, edit2, edit3, layout1,
          layoutTime, name, text1, text2, binding_title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
