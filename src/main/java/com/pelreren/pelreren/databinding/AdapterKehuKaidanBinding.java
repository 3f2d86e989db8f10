/*
 * Binds the adapter_kehu_kaidan layout, a LinearLayout root with one ImageView, three nested
 * LinearLayouts and thirteen TextViews, to public final fields, seventeen views in all. inflate
 * creates the tree and passes its root to bind. bind finds each view by id in the order the fields
 * are declared and calls the private constructor only when every lookup succeeds. A missing id
 * produces an exception naming the first one absent, and a view of the wrong type fails its cast
 * during bind.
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
 * One instance per inflated view tree. It keeps no state except the final view references set in
 * the constructor.
 */
public final class AdapterKehuKaidanBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot. It is the exact view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView headimg;

  @NonNull
  public final LinearLayout layout10;

  @NonNull
  public final LinearLayout layout3;

  @NonNull
  public final LinearLayout layout9;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text10;

  @NonNull
  public final TextView text11;

  @NonNull
  public final TextView text12;

  @NonNull
  public final TextView text13;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text5;

  @NonNull
  public final TextView text6;

  @NonNull
  public final TextView text9;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title2;

  /**
   * Private, so instances come only from bind, which passes views it has already found to be
   * non-null.
   */
  private AdapterKehuKaidanBinding(@NonNull LinearLayout rootView, @NonNull ImageView headimg,
      @NonNull LinearLayout layout10, @NonNull LinearLayout layout3, @NonNull LinearLayout layout9,
      @NonNull TextView name, @NonNull TextView text1, @NonNull TextView text10,
      @NonNull TextView text11, @NonNull TextView text12, @NonNull TextView text13,
      @NonNull TextView text2, @NonNull TextView text3, @NonNull TextView text5,
      @NonNull TextView text6, @NonNull TextView text9, @NonNull TextView title1,
      @NonNull TextView title2) {
    this.rootView = rootView;
    this.headimg = headimg;
    this.layout10 = layout10;
    this.layout3 = layout3;
    this.layout9 = layout9;
    this.name = name;
    this.text1 = text1;
    this.text10 = text10;
    this.text11 = text11;
    this.text12 = text12;
    this.text13 = text13;
    this.text2 = text2;
    this.text3 = text3;
    this.text5 = text5;
    this.text6 = text6;
    this.text9 = text9;
    this.title1 = title1;
    this.title2 = title2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterKehuKaidanBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment. The caller must add the returned root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterKehuKaidanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root that container's layout
    // params. The addView below then attaches it only when asked, and requires a non-null parent
    // in that case.
    View root = inflater.inflate(R.layout.adapter_kehu_kaidan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterKehuKaidanBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the error.
    int id;
    // Any failed lookup below breaks out of this block. Returning from inside it happens only when
    // all seventeen views resolve.
    missingId: {
      // findViewById searches the root and all descendants. Checking in declaration order means,
      // for example, that a missing layout3 is reported before a missing title2.
      id = R.id.headimg;
      ImageView headimg = (ImageView) rootView.findViewById(id);
      if (headimg == null) {
        break missingId;
      }

      id = R.id.layout10;
      LinearLayout layout10 = (LinearLayout) rootView.findViewById(id);
      if (layout10 == null) {
        break missingId;
      }

      id = R.id.layout3;
      LinearLayout layout3 = (LinearLayout) rootView.findViewById(id);
      if (layout3 == null) {
        break missingId;
      }

      id = R.id.layout9;
      LinearLayout layout9 = (LinearLayout) rootView.findViewById(id);
      if (layout9 == null) {
        break missingId;
      }

      // name is looked up between the layouts and the text views purely by declaration order,
      // which also decides which missing id gets reported first.
      id = R.id.name;
      TextView name = (TextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = (TextView) rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text10;
      TextView text10 = (TextView) rootView.findViewById(id);
      if (text10 == null) {
        break missingId;
      }

      id = R.id.text11;
      TextView text11 = (TextView) rootView.findViewById(id);
      if (text11 == null) {
        break missingId;
      }

      id = R.id.text12;
      TextView text12 = (TextView) rootView.findViewById(id);
      if (text12 == null) {
        break missingId;
      }

      id = R.id.text13;
      TextView text13 = (TextView) rootView.findViewById(id);
      if (text13 == null) {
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

      id = R.id.text9;
      TextView text9 = (TextView) rootView.findViewById(id);
      if (text9 == null) {
        break missingId;
      }

      id = R.id.title1;
      TextView title1 = (TextView) rootView.findViewById(id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.title2;
      TextView title2 = (TextView) rootView.findViewById(id);
      if (title2 == null) {
        break missingId;
      }

      // The cast requires the view handed to bind to be a LinearLayout. Another root type raises a
      // ClassCastException here rather than the missing-view error.
      return new AdapterKehuKaidanBinding((LinearLayout) rootView, headimg, layout10, layout3,
          layout9, name, text1, text10, text11, text12, text13, text2, text3, text5, text6, text9,
          title1, title2);
    }
    // Reached only by a break, with id left at the lookup that returned null. For example, if
    // everything through text13 resolves but text2 does not, the exception names text2's resource
    // in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
