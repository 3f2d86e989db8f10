package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class ActivityWorkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView imgAdd;

  @NonNull
  public final ImageView imgSearch;

  @NonNull
  public final TextView save;

  @NonNull
  public final FrameLayout table;

  @NonNull
  public final TextView titleName;

  private ActivityWorkBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull ImageView imgAdd, @NonNull ImageView imgSearch, @NonNull TextView save,
      @NonNull FrameLayout table, @NonNull TextView titleName) {
    this.rootView = rootView;
    this.back = back;
    this.imgAdd = imgAdd;
    this.imgSearch = imgSearch;
    this.save = save;
    this.table = table;
    this.titleName = titleName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWorkBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the inflated view detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; attaching is done by addView only when requested, which then needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_work, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWorkBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = (ImageView) rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      // The layout id is spelled img_add while the field is imgAdd, whereas imgSearch uses the
      // same spelling for both. A failure here reports "id/img_add" in the message.
      id = R.id.img_add;
      ImageView imgAdd = (ImageView) rootView.findViewById(id);
      if (imgAdd == null) {
        break missingId;
      }

      id = R.id.imgSearch;
      ImageView imgSearch = (ImageView) rootView.findViewById(id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = (TextView) rootView.findViewById(id);
      if (save == null) {
        break missingId;
      }

      id = R.id.table;
      // The cast requires the view with id table to be a FrameLayout or a subclass; otherwise
      // ClassCastException is thrown before the null check runs.
      FrameLayout table = (FrameLayout) rootView.findViewById(id);
      if (table == null) {
        break missingId;
      }

      id = R.id.titleName;
      TextView titleName = (TextView) rootView.findViewById(id);
      if (titleName == null) {
        break missingId;
      }

      // The root cast needs a LinearLayout root. Arguments match the constructor order, where two
      // ImageViews and two TextViews could be swapped without a compile error.
      return new ActivityWorkBinding((LinearLayout) rootView, back, imgAdd, imgSearch, save, table,
          titleName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
