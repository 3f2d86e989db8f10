/*
 * Gives typed access to the views of the layout R.layout.activityselectproduct. These are a
 * LinearLayout, a RecyclerView, a SmartRefreshLayout, a TextView and two nested bindings. inflate
 * builds the tree and passes its root to bind. bind finds each view by id in a fixed order and
 * constructs the binding only when every one is present. Otherwise it throws a
 * NullPointerException carrying the full resource name of the first id not found.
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

public final class ActivityselectproductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addLayout;

  @NonNull
  public final RecyclerView recy;

  @NonNull
  public final SmartRefreshLayout refrelayout;

  @NonNull
  public final CommonTitleBinding title;

  /**
   * This is a TitleselectproductBinding, a different type from the SckdtitleselectproductBinding
   * used by the binding for activitysckdselectproduct, though both sit under
   * R.id.titleselectproduct.
   */
  @NonNull
  public final TitleselectproductBinding titleselectproduct;

  /**
   * Despite its name, this field is typed as a TextView, because bind looks it up as one.
   */
  @NonNull
  public final TextView topLayout;

  private ActivityselectproductBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addLayout, @NonNull RecyclerView recy,
      @NonNull SmartRefreshLayout refrelayout, @NonNull CommonTitleBinding title,
      @NonNull TitleselectproductBinding titleselectproduct, @NonNull TextView topLayout) {
    this.rootView = rootView;
    this.addLayout = addLayout;
    this.recy = recy;
    this.refrelayout = refrelayout;
    this.title = title;
    this.titleselectproduct = titleselectproduct;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityselectproductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityselectproductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so inflate returns the layout root for bind. A true
    // attachToParent with a null parent throws at addView below.
    View root = inflater.inflate(R.layout.activityselectproduct, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityselectproductBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // Checked in order: addLayout, recy, refrelayout, title, titleselectproduct, then topLayout. A
    // break leaves id on the first one missing.
    missingId: {
      id = R.id.addLayout;
      LinearLayout addLayout = rootView.findViewById(id);
      if (addLayout == null) {
        break missingId;
      }

      id = R.id.recy;
      RecyclerView recy = rootView.findViewById(id);
      if (recy == null) {
        break missingId;
      }

      id = R.id.refrelayout;
      SmartRefreshLayout refrelayout = rootView.findViewById(id);
      if (refrelayout == null) {
        break missingId;
      }

      id = R.id.title;
      View titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }
      CommonTitleBinding title = CommonTitleBinding.bind(titleView);

      id = R.id.titleselectproduct;
      View titleselectproductView = rootView.findViewById(id);
      if (titleselectproductView == null) {
        break missingId;
      }
      TitleselectproductBinding titleselectproduct = TitleselectproductBinding.bind(titleselectproductView);

      id = R.id.topLayout;
      TextView topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here. Any other root type throws ClassCastException,
      // not the missing-view exception.
      return new ActivityselectproductBinding((LinearLayout) rootView, addLayout, recy, refrelayout,
          title, titleselectproduct, topLayout);
    }
    // getResourceName yields package:type/entry for the message, or throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
