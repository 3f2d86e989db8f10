/*
 * Binds the baserecyment layout, a LinearLayout root that holds an inner LinearLayout, a
 * RecyclerView, a SmartRefreshLayout, four TextViews and an included search view wrapped in its
 * own CommonSearchBinding. The inflate overloads and direct callers all reach bind, which checks
 * each child in order and throws, naming the first absent one. The search view is the one child
 * not stored as a plain view: bind passes it to CommonSearchBinding.bind and keeps the resulting
 * nested binding.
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

public final class BaserecymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final RecyclerView recy;

  /**
   * The pull-to-refresh container from the SmartRefreshLayout library; the binding holds the
   * reference only and sets no refresh listeners.
   */
  @NonNull
  public final SmartRefreshLayout refrelayout;

  /**
   * A nested binding rather than a view; bind builds it from the view found under R.id.searchview.
   */
  @NonNull
  public final CommonSearchBinding searchview;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text5;

  private BaserecymentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout1,
      @NonNull RecyclerView recy, @NonNull SmartRefreshLayout refrelayout,
      @NonNull CommonSearchBinding searchview, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView text3, @NonNull TextView text5) {
    this.rootView = rootView;
    this.layout1 = layout1;
    this.recy = recy;
    this.refrelayout = refrelayout;
    this.searchview = searchview;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text5 = text5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaserecymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaserecymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is consulted only for layout params. attachToRoot stays false, and the addView
    // below attaches when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.baserecyment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return BaserecymentBinding.bind(root);
  }

  @NonNull
  public static BaserecymentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout1;
      LinearLayout layout1 = rootView.findViewById(id);
      if (layout1 == null) {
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

      id = R.id.searchview;
      // Looked up as a plain View and handed to CommonSearchBinding.bind below. If the ID is
      // absent, the break skips that nested bind and the message names searchview.
      View searchview = rootView.findViewById(id);
      if (searchview == null) {
        break missingId;
      }
      // The nested bind runs before text1 is looked up, so if it throws, that happens before the
      // remaining TextViews are checked.
      CommonSearchBinding binding_searchview = CommonSearchBinding.bind(searchview);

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

      id = R.id.text3;
      TextView text3 = rootView.findViewById(id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text5;
      TextView text5 = rootView.findViewById(id);
      if (text5 == null) {
        break missingId;
      }

      return new BaserecymentBinding((LinearLayout) rootView, layout1, recy, refrelayout,
          binding_searchview, text1, text2, text3, text5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
