/*
 * Wraps the activity_xieyiweb layout in an object holding typed references to its LinearLayout
 * root, a ProgressBar, a WebView and the included title bar. Either inflate overload builds the
 * view tree and hands it to bind, which looks up each required child by id and stops at the first
 * one absent. Callers therefore get either a fully populated binding or a NullPointerException
 * naming the missing view.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class ActivityXieyiwebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar bar;

  @NonNull
  public final CommonTitleBinding title;

  @NonNull
  public final WebView webview;

  private ActivityXieyiwebBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar bar,
      @NonNull CommonTitleBinding title, @NonNull WebView webview) {
    this.rootView = rootView;
    this.bar = bar;
    this.title = title;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityXieyiwebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityXieyiwebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can derive layout params from it, but attachment is
    // done separately below, so the same inflated root is returned whether or not it joins the
    // parent.
    View root = inflater.inflate(R.layout.activity_xieyiweb, parent, false);
    // Attaching needs a non-null parent; the one-argument overload passes null together with
    // false, so it never reaches this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityXieyiwebBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bar;
      ProgressBar bar = rootView.findViewById(id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      id = R.id.webview;
      WebView webview = rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      return new ActivityXieyiwebBinding((LinearLayout) rootView, bar, binding_title, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
