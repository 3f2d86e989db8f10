/*
 * Wraps the activityywyadd layout, which has two text inputs, two labels and a title block.
 * Callers obtain it through inflate or bind, since the constructor is private. bind checks each
 * required view in turn and builds the binding only when all five are present, otherwise it throws
 * with the missing id.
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

public final class ActivityywyaddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText name;

  @NonNull
  public final EditText phone;

  @NonNull
  public final TextView sex;

  @NonNull
  public final TextView text1;

  @NonNull
  public final CommonTitleBinding title;

  private ActivityywyaddBinding(@NonNull LinearLayout rootView, @NonNull EditText name,
      @NonNull EditText phone, @NonNull TextView sex, @NonNull TextView text1,
      @NonNull CommonTitleBinding title) {
    this.rootView = rootView;
    this.name = name;
    this.phone = phone;
    this.sex = sex;
    this.text1 = text1;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityywyaddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityywyaddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activityywyadd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityywyaddBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run name, phone, sex, text1, then title, so with several views absent the earliest
      // in this order is the one reported.
      id = R.id.name;
      // This layout's name view must be an EditText. A view of another class under this id makes
      // the cast in this assignment throw ClassCastException.
      EditText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.phone;
      EditText phone = rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.sex;
      TextView sex = rootView.findViewById(id);
      if (sex == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.title;
      // Fetched as a plain View because it is not used directly; CommonTitleBinding.bind wraps it
      // for the title field.
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      // The root must be a LinearLayout or this cast throws.
      return new ActivityywyaddBinding((LinearLayout) rootView, name, phone, sex, text1,
          binding_title);
    }
    // Converts the failed resource id back to its name, for example one ending in id/phone when
    // that input is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
