/*
 * Binds the activitykaidanyulan layout: two RecyclerViews, a SmartRefreshLayout, a TextView and an
 * included title under a LinearLayout root. inflate creates the tree and bind checks recy, recy2,
 * refrelayout, text1 and title in that order. The binding is constructed only when every one of
 * them is found.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivitykaidanyulanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recy;

  @NonNull
  public final RecyclerView recy2;

  /**
   * Typed as SmartRefreshLayout, so the view under R.id.refrelayout must be that class or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final SmartRefreshLayout refrelayout;

  @NonNull
  public final TextView text1;

  @NonNull
  public final CommonTitleBinding title;

  private ActivitykaidanyulanBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recy,
      @NonNull RecyclerView recy2, @NonNull SmartRefreshLayout refrelayout,
      @NonNull TextView text1, @NonNull CommonTitleBinding title) {
    this.rootView = rootView;
    this.recy = recy;
    this.recy2 = recy2;
    this.refrelayout = refrelayout;
    this.text1 = text1;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitykaidanyulanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is Nullable, but with attachToParent true it is dereferenced by addView, so that
   * combination needs a real container.
   */
  @NonNull
  public static ActivitykaidanyulanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activitykaidanyulan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and all its descendants, so recy and recy2 may sit inside
   * refrelayout or anywhere else in the tree.
   */
  @NonNull
  public static ActivitykaidanyulanBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.recy;
      RecyclerView recy = rootView.findViewById(id);
      if (recy == null) {
        break missingId;
      }

      id = R.id.recy2;
      RecyclerView recy2 = rootView.findViewById(id);
      if (recy2 == null) {
        break missingId;
      }

      id = R.id.refrelayout;
      SmartRefreshLayout refrelayout = rootView.findViewById(id);
      if (refrelayout == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      return new ActivitykaidanyulanBinding((LinearLayout) rootView, recy, recy2, refrelayout,
          text1, binding_title);
    }
    // Example: a layout that has recy but not recy2 fails at the second check and reports recy2,
    // even though refrelayout and later views exist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
