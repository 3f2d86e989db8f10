/*
 * Holds typed references to the activity_skimimage layout: two button-like text views, an
 * indicator, a container layout, a left image, a PhotoViewPager, eight text views and a title text
 * view. inflate parses the layout and passes its root to bind. bind looks up all fifteen ids in a
 * fixed order and returns a holder only when every one is found. Otherwise it throws a
 * NullPointerException naming the first missing id. Unlike the other layouts here, the title is a
 * plain TextView and no nested binding is built.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.utils.PhotoViewPager;

/**
 * A view binding class for the resource layout/activity_skimimage.
 */
public final class ActivitySkimimageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btn1;

  /**
   * Field name differs from its id: it is found with R.id.btn_ok.
   */
  @NonNull
  public final TextView btnOk;

  @NonNull
  public final TextView indicator;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ImageView leftImg;

  @NonNull
  public final PhotoViewPager pager;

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
  public final TextView title;

  /**
   * Private, so every instance comes from a bind that found all fifteen views, and no field can be
   * null.
   */
  private ActivitySkimimageBinding(@NonNull LinearLayout rootView, @NonNull TextView btn1,
      @NonNull TextView btnOk, @NonNull TextView indicator, @NonNull LinearLayout layout,
      @NonNull ImageView leftImg, @NonNull PhotoViewPager pager, @NonNull TextView text1,
      @NonNull TextView text2, @NonNull TextView text3, @NonNull TextView text4,
      @NonNull TextView text5, @NonNull TextView text6, @NonNull TextView text7,
      @NonNull TextView text8, @NonNull TextView title) {
    this.rootView = rootView;
    this.btn1 = btn1;
    this.btnOk = btnOk;
    this.indicator = indicator;
    this.layout = layout;
    this.leftImg = leftImg;
    this.pager = pager;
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
  public static ActivitySkimimageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySkimimageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params while attach is false. The manual addView below
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_skimimage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySkimimageBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so on a break it names the view that was missing. For
    // example, if btn1 is present but btn_ok is absent, the message reports btn_ok and the
    // remaining thirteen ids are never checked.
    missingId: {
      id = R.id.btn1;
      TextView btn1 = rootView.findViewById(id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      TextView btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.indicator;
      TextView indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.leftImg;
      ImageView leftImg = rootView.findViewById(id);
      if (leftImg == null) {
        break missingId;
      }

      id = R.id.pager;
      PhotoViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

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

      id = R.id.text4;
      TextView text4 = rootView.findViewById(id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.text5;
      TextView text5 = rootView.findViewById(id);
      if (text5 == null) {
        break missingId;
      }

      id = R.id.text6;
      TextView text6 = rootView.findViewById(id);
      if (text6 == null) {
        break missingId;
      }

      id = R.id.text7;
      TextView text7 = rootView.findViewById(id);
      if (text7 == null) {
        break missingId;
      }

      id = R.id.text8;
      TextView text8 = rootView.findViewById(id);
      if (text8 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ActivitySkimimageBinding((LinearLayout) rootView, btn1, btnOk, indicator, layout,
          leftImg, pager, text1, text2, text3, text4, text5, text6, text7, text8, title);
    }
    // getResourceName gives the full name, of the form package:id/entry, that goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
