/*
 * Holds typed references to the activity_titlerecy layout: a container, a RecyclerView, a
 * SmartRefreshLayout, four text views, a nested search binding and a nested title binding. inflate
 * parses the layout and hands the root to bind. bind checks nine ids in order and wraps the two
 * included layouts in their own binding objects as it goes. It returns a holder only if all nine
 * resolve, and otherwise throws a NullPointerException naming the first missing id.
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

/**
 * A view binding class for the resource layout/activity_titlerecy.
 */
public final class ActivityTitlerecyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final RecyclerView recy;

  @NonNull
  public final SmartRefreshLayout refrelayout;

  @NonNull
  public final CommonSearchBinding searchview;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  /**
   * The text views kept are text1, text2, text3 and text5, each found by its matching id in bind.
   */
  @NonNull
  public final TextView text5;

  @NonNull
  public final CommonTitleBinding title;

  /**
   * Private, so every instance comes from a bind that found all nine views.
   */
  private ActivityTitlerecyBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout1,
      @NonNull RecyclerView recy, @NonNull SmartRefreshLayout refrelayout,
      @NonNull CommonSearchBinding searchview, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView text3, @NonNull TextView text5, @NonNull CommonTitleBinding title) {
    this.rootView = rootView;
    this.layout1 = layout1;
    this.recy = recy;
    this.refrelayout = refrelayout;
    this.searchview = searchview;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text5 = text5;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTitlerecyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root stays detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTitlerecyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. addView below does the attaching, so
    // attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_titlerecy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTitlerecyBinding bind(@NonNull View rootView) {
    int id;
    // Each step saves its id before the lookup, so a break reports the exact view that failed. If
    // searchview is absent, the message names it, and none of text1 to title are checked.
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
      View searchview = rootView.findViewById(id);
      if (searchview == null) {
        break missingId;
      }
      // Built as soon as the search view is found, before the text views are checked. An exception
      // from CommonSearchBinding.bind therefore surfaces ahead of any later missing id.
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

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      // The title is wrapped only after the other eight lookups have succeeded.
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      return new ActivityTitlerecyBinding((LinearLayout) rootView, layout1, recy, refrelayout,
          binding_searchview, text1, text2, text3, text5, binding_title);
    }
    // Converts the failed id into its full resource name, of the form package:id/entry, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
