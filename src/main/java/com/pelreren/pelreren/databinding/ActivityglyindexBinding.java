/*
 * Binds the activityglyindex layout: a LinearLayout root with a LinearLayout joblayout, an
 * ImageView moreUser, TextViews redPoint and yuangongCount, a RelativeLayout staffLayout and an
 * included title. inflate creates the tree and bind resolves the ids in order. bind wraps the
 * title view in a CommonTitleBinding as soon as it is found and checks yuangongCount last.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class ActivityglyindexBinding implements ViewBinding {
  /**
   * Private, so the root is read only through getRoot, the ViewBinding accessor.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout joblayout;

  @NonNull
  public final ImageView moreUser;

  @NonNull
  public final TextView redPoint;

  @NonNull
  public final RelativeLayout staffLayout;

  @NonNull
  public final CommonTitleBinding title;

  @NonNull
  public final TextView yuangongCount;

  /**
   * Arguments are positional, and redPoint and yuangongCount are both TextView, so swapping them
   * would still compile. bind passes binding_title before yuangongCount to match this order.
   */
  private ActivityglyindexBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout joblayout, @NonNull ImageView moreUser, @NonNull TextView redPoint,
      @NonNull RelativeLayout staffLayout, @NonNull CommonTitleBinding title,
      @NonNull TextView yuangongCount) {
    this.rootView = rootView;
    this.joblayout = joblayout;
    this.moreUser = moreUser;
    this.redPoint = redPoint;
    this.staffLayout = staffLayout;
    this.title = title;
    this.yuangongCount = yuangongCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityglyindexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityglyindexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activityglyindex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityglyindexBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.joblayout;
      LinearLayout joblayout = rootView.findViewById(id);
      if (joblayout == null) {
        break missingId;
      }

      id = R.id.moreUser;
      ImageView moreUser = rootView.findViewById(id);
      if (moreUser == null) {
        break missingId;
      }

      id = R.id.redPoint;
      TextView redPoint = rootView.findViewById(id);
      if (redPoint == null) {
        break missingId;
      }

      id = R.id.staffLayout;
      RelativeLayout staffLayout = rootView.findViewById(id);
      if (staffLayout == null) {
        break missingId;
      }

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      // The title is bound before yuangongCount is looked up. CommonTitleBinding.bind therefore
      // runs even when the later check fails and the work is discarded.
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      id = R.id.yuangongCount;
      TextView yuangongCount = rootView.findViewById(id);
      if (yuangongCount == null) {
        break missingId;
      }

      return new ActivityglyindexBinding((LinearLayout) rootView, joblayout, moreUser, redPoint,
          staffLayout, binding_title, yuangongCount);
    }
    // Example: if every view except yuangongCount exists, id was last set to R.id.yuangongCount,
    // so that is the name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
