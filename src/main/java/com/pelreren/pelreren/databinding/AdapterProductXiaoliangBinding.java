/*
 * Binds the adapter_product_xiaoliang layout: a LinearLayout root with an image view, two nested
 * LinearLayouts, a RecyclerView and four text views. inflate creates the tree and hands it to
 * bind, which looks up the eight ids in order. bind builds the binding only when all eight are
 * present; otherwise it throws a NullPointerException naming the first missing id. The fields are
 * final, so the caller works with the same view references for as long as it keeps the binding.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class AdapterProductXiaoliangBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView headimg;

  @NonNull
  public final LinearLayout imgLayout;

  @NonNull
  public final LinearLayout layout;

  /**
   * No adapter or layout manager is set on this RecyclerView here; the caller provides them before
   * items can appear.
   */
  @NonNull
  public final RecyclerView recy;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  /**
   * Private, so no instance can hold a null view: only bind calls it, after its eight checks.
   */
  private AdapterProductXiaoliangBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView headimg, @NonNull LinearLayout imgLayout, @NonNull LinearLayout layout,
      @NonNull RecyclerView recy, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView text3, @NonNull TextView text4) {
    this.rootView = rootView;
    this.headimg = headimg;
    this.imgLayout = imgLayout;
    this.layout = layout;
    this.recy = recy;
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

  /**
   * Convenience form with no parent; the result is unattached, and its root's layout_ attributes
   * are not applied against any parent.
   */
  @NonNull
  public static AdapterProductXiaoliangBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterProductXiaoliangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_product_xiaoliang, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterProductXiaoliangBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.headimg;
      ImageView headimg = rootView.findViewById(id);
      if (headimg == null) {
        break missingId;
      }

      id = R.id.imgLayout;
      LinearLayout imgLayout = rootView.findViewById(id);
      if (imgLayout == null) {
        break missingId;
      }

      // The id is layout, the same text as the field; it must name a LinearLayout, or the typed
      // local assignment throws ClassCastException.
      id = R.id.layout;
      LinearLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.recy;
      RecyclerView recy = rootView.findViewById(id);
      if (recy == null) {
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

      // rootView itself must be a LinearLayout; the root is cast here, not searched for by id.
      return new AdapterProductXiaoliangBinding((LinearLayout) rootView, headimg, imgLayout, layout,
          recy, text1, text2, text3, text4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
