package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.pelreren.pelreren.R;

public final class ActivityXiaoliangBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBinding title;

  /**
   * Typed as the older ViewPager, so the view with id vPager must be that class or a subclass for
   * the cast in bind to succeed.
   */
  @NonNull
  public final ViewPager vPager;

  private ActivityXiaoliangBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleBinding title,
      @NonNull ViewPager vPager) {
    this.rootView = rootView;
    this.title = title;
    this.vPager = vPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityXiaoliangBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the view is left detached and root layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityXiaoliangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching via addView keeps the parent for layout params only; a true flag
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_xiaoliang, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityXiaoliangBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      id = R.id.vPager;
      ViewPager vPager = (ViewPager) rootView.findViewById(id);
      if (vPager == null) {
        break missingId;
      }

      // Building the binding requires a LinearLayout root; any other root type throws
      // ClassCastException.
      return new ActivityXiaoliangBinding((LinearLayout) rootView, binding_title, vPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
