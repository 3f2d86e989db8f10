/*
 * Binds the adapter_shengorder layout, a LinearLayout root with an ImageView, three TextViews and
 * a CircleView. Inflation goes through inflate to bind. bind finds the five children by ID in
 * order and builds an immutable holder, or throws at the first missing ID with its resource name.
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
import com.pelreren.pelreren.utils.CircleView;

public final class AdapterShengorderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView img1;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  /**
   * Declared as CircleView even though its siblings text1 to text3 are TextViews. The layout
   * element with ID text4 must be a CircleView or a subclass.
   */
  @NonNull
  public final CircleView text4;

  private AdapterShengorderBinding(@NonNull LinearLayout rootView, @NonNull ImageView img1,
      @NonNull TextView text1, @NonNull TextView text2, @NonNull TextView text3,
      @NonNull CircleView text4) {
    this.rootView = rootView;
    this.img1 = img1;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterShengorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterShengorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params; addView below attaches the view and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_shengorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterShengorderBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the exception.
    int id;
    // Lookups run img1, text1, text2, text3, text4. If img1 and text3 are both absent, only img1
    // is reported, because the block exits at the first null.
    missingId: {
      id = R.id.img1;
      ImageView img1 = rootView.findViewById(id);
      if (img1 == null) {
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
      // Assignment to CircleView casts the found view. A plain TextView here would throw
      // ClassCastException, not the missing-view exception.
      CircleView text4 = rootView.findViewById(id);
      if (text4 == null) {
        break missingId;
      }

      // The root is cast only once all five children exist, so a non-LinearLayout root is detected
      // last.
      return new AdapterShengorderBinding((LinearLayout) rootView, img1, text1, text2, text3,
          text4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
