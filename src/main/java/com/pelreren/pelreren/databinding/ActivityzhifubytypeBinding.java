/*
 * Wraps the activityzhifubytype layout, with two inputs, a time row, several labels and a title
 * block, as typed final fields. inflate builds the tree and delegates to bind, which checks each
 * required view and calls the private constructor only when all are found. The first missing view
 * stops binding with an exception naming its id. The title block is wrapped in its own
 * CommonTitleBinding partway through the checks.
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

public final class ActivityzhifubytypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edit2;

  @NonNull
  public final EditText edit3;

  @NonNull
  public final LinearLayout layoutTime;

  /**
   * A TextView in this layout, so a view with id name must be a TextView or the lookup in bind
   * fails with ClassCastException.
   */
  @NonNull
  public final TextView name;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final CommonTitleBinding title;

  @NonNull
  public final TextView title1;

  /**
   * Called only from bind with every view already found. title sits between text2 and title1 here,
   * so the argument list must keep that exact order.
   */
  private ActivityzhifubytypeBinding(@NonNull LinearLayout rootView, @NonNull EditText edit2,
      @NonNull EditText edit3, @NonNull LinearLayout layoutTime, @NonNull TextView name,
      @NonNull TextView text1, @NonNull TextView text2, @NonNull CommonTitleBinding title,
      @NonNull TextView title1) {
    this.rootView = rootView;
    this.edit2 = edit2;
    this.edit3 = edit3;
    this.layoutTime = layoutTime;
    this.name = name;
    this.text1 = text1;
    this.text2 = text2;
    this.title = title;
    this.title1 = title1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityzhifubytypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityzhifubytypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens through addView below, which needs
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activityzhifubytype, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityzhifubytypeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Checks run edit2, edit3, layoutTime, name, text1, text2, title, title1. If both edit3 and
    // title1 are missing, the exception names edit3.
    missingId: {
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
      // Looked up as a plain View and wrapped right away. CommonTitleBinding.bind runs before
      // title1 is checked, so it runs even when title1 is later found missing.
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      // title1 is the last check, so its absence is reported only when every other view was found.
      id = R.id.title1;
      TextView title1 = rootView.findViewById(id);
      if (title1 == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. A root that is not a LinearLayout fails the cast
      // here.
      return new ActivityzhifubytypeBinding((LinearLayout) rootView, edit2, edit3, layoutTime, name,
          text1, text2, binding_title, title1);
    }
    // Turns the failed numeric id back into its resource name, for example one ending in
    // id/layoutTime, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
