package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Immutable holder. searchview and title are nested bindings rather than raw views, so the views
 * inside those sections are reached through the nested objects, not through fields here.
 */
public final class ActivityUserbytypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView img1;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final RecyclerView recy;

  /**
   * Typed as SmartRefreshLayout, so the view with id refrelayout must be that class or a subclass;
   * otherwise the cast in bind fails with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final SmartRefreshLayout refrelayout;

  /**
   * Wraps the included search section. bind checks only that the include's root id exists before
   * delegating to CommonSearchBinding.bind.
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
  public final TextView text4;

  @NonNull
  public final TextView text5;

  @NonNull
  public final TextView text6;

  @NonNull
  public final TextView text7;

  @NonNull
  public final TextView text8;

  @NonNull
  public final CommonTitleBinding title;

  private ActivityUserbytypeBinding(@NonNull LinearLayout rootView, @NonNull ImageView img1,
      @NonNull LinearLayout layout1, @NonNull RecyclerView recy,
      @NonNull SmartRefreshLayout refrelayout, @NonNull CommonSearchBinding searchview,
      @NonNull TextView text1, @NonNull TextView text2, @NonNull TextView text3,
      @NonNull TextView text4, @NonNull TextView text5, @NonNull TextView text6,
      @NonNull TextView text7, @NonNull TextView text8, @NonNull CommonTitleBinding title) {
    this.rootView = rootView;
    this.img1 = img1;
    this.layout1 = layout1;
    this.recy = recy;
    this.refrelayout = refrelayout;
    this.searchview = searchview;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.text6 = text6;
    this.text7 = text7;
    this.text8 = text8;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserbytypeBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is not attached to anything; the caller must place getRoot() into a window or
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserbytypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params to the inflater. Attaching happens
    // through addView, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_userbytype, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserbytypeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.img1;
      ImageView img1 = (ImageView) rootView.findViewById(id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.layout1;
      LinearLayout layout1 = (LinearLayout) rootView.findViewById(id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.recy;
      RecyclerView recy = (RecyclerView) rootView.findViewById(id);
      if (recy == null) {
        break missingId;
      }

      id = R.id.refrelayout;
      // A null check cannot catch a wrong widget type: the cast runs first and throws
      // ClassCastException if the found view is not a SmartRefreshLayout.
      SmartRefreshLayout refrelayout = (SmartRefreshLayout) rootView.findViewById(id);
      if (refrelayout == null) {
        break missingId;
      }

      id = R.id.searchview;
      View searchview = rootView.findViewById(id);
      if (searchview == null) {
        break missingId;
      }
      // CommonSearchBinding.bind runs before text1 to text8 are looked up. Whatever it does with
      // the search section happens even if one of those later ids turns out to be missing and the
      // method throws.
      CommonSearchBinding binding_searchview = CommonSearchBinding.bind(searchview);

      id = R.id.text1;
      TextView text1 = (TextView) rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = (TextView) rootView.findViewById(id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = (TextView) rootView.findViewById(id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text4;
      TextView text4 = (TextView) rootView.findViewById(id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.text5;
      TextView text5 = (TextView) rootView.findViewById(id);
      if (text5 == null) {
        break missingId;
      }

      id = R.id.text6;
      TextView text6 = (TextView) rootView.findViewById(id);
      if (text6 == null) {
        break missingId;
      }

      id = R.id.text7;
      TextView text7 = (TextView) rootView.findViewById(id);
      if (text7 == null) {
        break missingId;
      }

      id = R.id.text8;
      TextView text8 = (TextView) rootView.findViewById(id);
      if (text8 == null) {
        break missingId;
      }

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      // Arguments follow the constructor's parameter order exactly. Most are TextViews of the same
      // type, so swapping two of them would still compile and silently point fields at the wrong
      // views.
      return new ActivityUserbytypeBinding((LinearLayout) rootView, img1, layout1, recy, refrelayout,
          binding_searchview, text1, text2, text3, text4, text5, text6, text7, text8,
          binding_title);
    }
    // Names the first missing view in lookup order, e.g. "com.pelreren.pelreren:id/text3".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
