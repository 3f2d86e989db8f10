/*
 * Holds typed references to the views of the adapterkaidanxiaoqi layout, whose root must be a
 * LinearLayout. Callers either inflate the layout through one of the inflate overloads or pass an
 * already inflated root to bind. Both paths end in bind, which looks up each of the fourteen child
 * views by ID and hands them to the private constructor. A missing child makes bind throw, so a
 * binding object exists only when every listed view was found.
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

public final class AdapterkaidanxiaoqiBinding implements ViewBinding {
  /**
   * Root of the layout and the value getRoot returns; every other field is a descendant that bind
   * found under it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkBox;

  @NonNull
  public final TextView countSelect;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout layout2;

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
  public final TextView unit;

  @NonNull
  public final TextView xuanze;

  /**
   * Private, so instances come only from bind after every reference has been null-checked; the
   * constructor itself checks nothing.
   */
  private AdapterkaidanxiaoqiBinding(@NonNull LinearLayout rootView, @NonNull ImageView checkBox,
      @NonNull TextView countSelect, @NonNull LinearLayout layout, @NonNull LinearLayout layout2,
      @NonNull TextView text1, @NonNull TextView text2, @NonNull TextView text3,
      @NonNull TextView text4, @NonNull TextView text5, @NonNull TextView text6,
      @NonNull TextView text7, @NonNull TextView text8, @NonNull TextView unit,
      @NonNull TextView xuanze) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.countSelect = countSelect;
    this.layout = layout;
    this.layout2 = layout2;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.text6 = text6;
    this.text7 = text7;
    this.text8 = text8;
    this.unit = unit;
    this.xuanze = xuanze;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no layout params from a container and is left
   * detached.
   */
  @NonNull
  public static AdapterkaidanxiaoqiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterkaidanxiaoqiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root that fit that
    // container. Attachment, when asked, is done by the explicit addView below, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.adapterkaidanxiaoqi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return AdapterkaidanxiaoqiBinding.bind(root);
  }

  @NonNull
  public static AdapterkaidanxiaoqiBinding bind(@NonNull View rootView) {
    // id always holds the ID of the latest lookup, so when a break leaves the labelled block the
    // message below names the first view that was not found. For example, if checkBox and
    // countSelect exist but layout does not, id is R.id.layout at the break.
    int id;
    missingId: {
      id = R.id.checkBox;
      ImageView checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.countSelect;
      TextView countSelect = rootView.findViewById(id);
      if (countSelect == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.layout2;
      LinearLayout layout2 = rootView.findViewById(id);
      if (layout2 == null) {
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

      id = R.id.unit;
      TextView unit = rootView.findViewById(id);
      if (unit == null) {
        break missingId;
      }

      id = R.id.xuanze;
      TextView xuanze = rootView.findViewById(id);
      if (xuanze == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other root type throws
      // ClassCastException here even when every child was found.
      return new AdapterkaidanxiaoqiBinding((LinearLayout) rootView, checkBox, countSelect, layout,
          layout2, text1, text2, text3, text4, text5, text6, text7, text8, unit, xuanze);
    }
    // Reached only through a break; the resource name of the failed ID goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
