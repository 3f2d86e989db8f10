/*
 * Holds typed references to the activity_shujubytype layout: a SmartRefreshLayout, seven text
 * views and a nested title binding. Either inflate method parses the layout and hands the root to
 * bind. bind checks the nine ids in the order refrelayout, text1 to text7, then title, and creates
 * the holder only when all are found. On the first missing id it throws a NullPointerException
 * naming that id, so every public field of a returned binding is non-null.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * A view binding class for the resource layout/activity_shujubytype.
 */
public final class ActivityShujubytypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SmartRefreshLayout refrelayout;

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
  public final CommonTitleBinding title;

  /**
   * Private, so construction only happens at the end of a fully successful bind.
   */
  private ActivityShujubytypeBinding(@NonNull LinearLayout rootView,
      @NonNull SmartRefreshLayout refrelayout, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView text3, @NonNull TextView text4, @NonNull TextView text5,
      @NonNull TextView text6, @NonNull TextView text7, @NonNull CommonTitleBinding title) {
    this.rootView = rootView;
    this.refrelayout = refrelayout;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.text6 = text6;
    this.text7 = text7;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShujubytypeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is left detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShujubytypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Attaching is done by hand below, so
    // attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_shujubytype, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShujubytypeBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so the break carries out the failing id. If text4 and text6
    // are both absent, only text4 is reported, because it is checked first.
    missingId: {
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

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      // The title view is wrapped last, after all seven text views have been found, so a failure
      // inside CommonTitleBinding.bind only happens once the rest of the layout has checked out.
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      return new ActivityShujubytypeBinding((LinearLayout) rootView, refrelayout, text1, text2,
          text3, text4, text5, text6, text7, binding_title);
    }
    // Maps the int id back to its full resource name, such as package:id/text4, for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
