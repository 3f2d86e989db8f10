/*
 * Gives typed access to the RelativeLayout root of the common_title layout and to five views
 * inside it: three ImageViews and two TextViews. The inflate overloads create the tree and defer
 * to bind, which resolves the children one at a time and builds the binding only when all five
 * exist. Fields are final, so a binding stays tied to the tree it was bound to.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class CommonTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView imgAdd;

  @NonNull
  public final ImageView imgSearch;

  @NonNull
  public final TextView save;

  @NonNull
  public final TextView titleName;

  private CommonTitleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView imgAdd, @NonNull ImageView imgSearch, @NonNull TextView save,
      @NonNull TextView titleName) {
    this.rootView = rootView;
    this.back = back;
    this.imgAdd = imgAdd;
    this.imgSearch = imgSearch;
    this.save = save;
    this.titleName = titleName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonTitleBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups follow field order. The first one that returns null ends the block and its ID is
      // reported, so a layout lacking both back and save names only back.
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      // The resource ID is img_add, not imgAdd, so a layout that used the camel-cased name would
      // fail this lookup.
      id = R.id.img_add;
      ImageView imgAdd = rootView.findViewById(id);
      if (imgAdd == null) {
        break missingId;
      }

      id = R.id.imgSearch;
      ImageView imgSearch = rootView.findViewById(id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = rootView.findViewById(id);
      if (save == null) {
        break missingId;
      }

      id = R.id.titleName;
      TextView titleName = rootView.findViewById(id);
      if (titleName == null) {
        break missingId;
      }

      // The RelativeLayout cast comes only after every child is found, so a wrong root type
      // surfaces as ClassCastException rather than as a missing-view error.
      return new CommonTitleBinding((RelativeLayout) rootView, back, imgAdd, imgSearch, save,
          titleName);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
