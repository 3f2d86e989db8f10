/*
 * Wraps the adapter_gridview_img layout, whose root is a GridViewLayout holding two ImageViews, so
 * callers reach both images through typed fields instead of repeated lookups. Both inflate
 * overloads build the view tree and pass its root to bind. bind resolves each child by id and then
 * either creates the binding or throws, naming the first id it could not find.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.utils.GridViewLayout;

public final class AdapterGridviewImgBinding implements ViewBinding {
  @NonNull
  private final GridViewLayout rootView;

  @NonNull
  public final ImageView deleteImg;

  @NonNull
  public final ImageView unitHead;

  private AdapterGridviewImgBinding(@NonNull GridViewLayout rootView, @NonNull ImageView deleteImg,
      @NonNull ImageView unitHead) {
    this.rootView = rootView;
    this.deleteImg = deleteImg;
    this.unitHead = unitHead;
  }

  @Override
  @NonNull
  public GridViewLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterGridviewImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterGridviewImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params for the root. Attaching
    // is left to the next step so that attachToParent alone decides it, and a true value needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.adapter_gridview_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterGridviewImgBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the error.
    int id;
    // The labeled block lets any failed lookup jump to the error code below with one break, which
    // skips the constructor call.
    missingId: {
      id = R.id.deleteImg;
      ImageView deleteImg = (ImageView) rootView.findViewById(id);
      if (deleteImg == null) {
        break missingId;
      }

      id = R.id.unitHead;
      ImageView unitHead = (ImageView) rootView.findViewById(id);
      if (unitHead == null) {
        break missingId;
      }

      // The cast requires the bound view itself to be a GridViewLayout. Any other root type fails
      // here with a ClassCastException, not the missing-view error.
      return new AdapterGridviewImgBinding((GridViewLayout) rootView, deleteImg, unitHead);
    }
    // Reached only by a break, while id still holds the lookup that returned null. For example,
    // with deleteImg found and unitHead absent, the message names unitHead's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
