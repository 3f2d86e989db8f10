/*
 * Gives typed access to the views of the layout R.layout.activitysckdselectproduct: a
 * RecyclerView, a SmartRefreshLayout and two nested bindings. inflate builds the tree and calls
 * bind, which looks each view up by id under the root, then constructs the binding. The first
 * missing id causes a NullPointerException naming that resource.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivitysckdselectproductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recy;

  @NonNull
  public final SmartRefreshLayout refrelayout;

  @NonNull
  public final CommonTitleBinding title;

  /**
   * This is a nested SckdtitleselectproductBinding built from the view under
   * R.id.titleselectproduct, so its children are reached through this object.
   */
  @NonNull
  public final SckdtitleselectproductBinding titleselectproduct;

  private ActivitysckdselectproductBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recy, @NonNull SmartRefreshLayout refrelayout,
      @NonNull CommonTitleBinding title, @NonNull SckdtitleselectproductBinding titleselectproduct) {
    this.rootView = rootView;
    this.recy = recy;
    this.refrelayout = refrelayout;
    this.title = title;
    this.titleselectproduct = titleselectproduct;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitysckdselectproductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitysckdselectproductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout's own root, not the parent. It
    // then attaches by hand when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activitysckdselectproduct, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitysckdselectproductBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // A failed check breaks here with id set to the failing id. The order checked is recy,
    // refrelayout, title, then titleselectproduct.
    missingId: {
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
      // Built only after the null check, from the found view, like title above.
      SckdtitleselectproductBinding titleselectproduct = SckdtitleselectproductBinding.bind(titleselectproductView);

      // rootView must be a LinearLayout, or this cast throws ClassCastException after all lookups
      // have passed.
      return new ActivitysckdselectproductBinding((LinearLayout) rootView, recy, refrelayout, title,
          titleselectproduct);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
