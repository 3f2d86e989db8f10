/*
 * Binds the adapter_cnuserfk layout, a LinearLayout root with two ImageViews, one LinearLayout and
 * five TextViews, into public final fields. inflate creates the tree and delegates to bind, which
 * resolves all eight IDs in order and throws on the first one it cannot find.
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

/**
 * A view binding class for the layout {@code res/layout/adapter_cnuserfk.xml}.
 */
public final class AdapterCnuserfkBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view that bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView head;

  @NonNull
  public final ImageView img;

  @NonNull
  public final LinearLayout imgLayout;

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

  /**
   * Reached only from bind, so every argument is already known to be non-null.
   */
  private AdapterCnuserfkBinding(@NonNull LinearLayout rootView, @NonNull ImageView head,
      @NonNull ImageView img, @NonNull LinearLayout imgLayout, @NonNull TextView text1,
      @NonNull TextView text2, @NonNull TextView text3, @NonNull TextView text4,
      @NonNull TextView text5) {
    this.rootView = rootView;
    this.head = head;
    this.img = img;
    this.imgLayout = imgLayout;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterCnuserfkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterCnuserfkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; whether it is attached is decided by
    // attachToParent below.
    View root = inflater.inflate(R.layout.adapter_cnuserfk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterCnuserfkBinding bind(@NonNull View rootView) {
    int id;
    // Fails fast: head is checked first, so a layout missing both head and text5 reports head.
    missingId: {
      // Setting id before the lookup is what lets the code after the block name the missing view.
      id = R.id.head;
      ImageView head = rootView.findViewById(id);
      if (head == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.imgLayout;
      LinearLayout imgLayout = rootView.findViewById(id);
      if (imgLayout == null) {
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

      // Runs only when all eight lookups returned a view; the cast requires the layout's root
      // element to be a LinearLayout.
      return new AdapterCnuserfkBinding((LinearLayout) rootView, head, img, imgLayout, text1, text2,
          text3, text4, text5);
    }
    // Only reached through a break, when id still holds the ID of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
