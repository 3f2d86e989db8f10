/*
 * Wraps the activity_kehuadd layout in typed fields for its edit boxes, images, nested layouts,
 * three RecyclerViews, a SmartRefreshLayout, text views and the included title. inflate builds the
 * tree and delegates to bind, and bind can also be called on a root that is already inflated. bind
 * finds each view by id in a fixed order, wraps the title view in a CommonTitleBinding, and only
 * then calls the private constructor. As a result, callers either receive a binding whose fields
 * are all set or get a NullPointerException naming the first id that could not be found.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityKehuaddBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind's cast requires it to be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edit1;

  @NonNull
  public final EditText edit2;

  @NonNull
  public final EditText edit3;

  @NonNull
  public final ImageView img1;

  @NonNull
  public final ImageView imgSao;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final LinearLayout layout3;

  @NonNull
  public final LinearLayout layout4;

  @NonNull
  public final RecyclerView recy;

  @NonNull
  public final RecyclerView recy2;

  @NonNull
  public final RecyclerView recy3;

  /**
   * A SmartRefreshLayout from the scwang refresh library, looked up like any other view and cast
   * to that class.
   */
  @NonNull
  public final SmartRefreshLayout refrelayout;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text4;

  @NonNull
  public final TextView text5;

  @NonNull
  public final TextView text6;

  @NonNull
  public final TextView text7;

  /**
   * Binding for the included title layout rather than a raw view; it is created from the view
   * under R.id.title.
   */
  @NonNull
  public final CommonTitleBinding title;

  private ActivityKehuaddBinding(@NonNull LinearLayout rootView, @NonNull EditText edit1,
      @NonNull EditText edit2, @NonNull EditText edit3, @NonNull ImageView img1,
      @NonNull ImageView imgSao, @NonNull LinearLayout layout1, @NonNull LinearLayout layout2,
      @NonNull LinearLayout layout3, @NonNull LinearLayout layout4, @NonNull RecyclerView recy,
      @NonNull RecyclerView recy2, @NonNull RecyclerView recy3,
      @NonNull SmartRefreshLayout refrelayout, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView text4, @NonNull TextView text5, @NonNull TextView text6,
      @NonNull TextView text7, @NonNull CommonTitleBinding title) {
    this.rootView = rootView;
    this.edit1 = edit1;
    this.edit2 = edit2;
    this.edit3 = edit3;
    this.img1 = img1;
    this.imgSao = imgSao;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.layout3 = layout3;
    this.layout4 = layout4;
    this.recy = recy;
    this.recy2 = recy2;
    this.recy3 = recy3;
    this.refrelayout = refrelayout;
    this.text1 = text1;
    this.text2 = text2;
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
  public static ActivityKehuaddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKehuaddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, because an attaching inflate would
    // return the parent rather than the layout root. Attachment is then done by hand so bind still
    // receives the layout root.
    View root = inflater.inflate(R.layout.activity_kehuadd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKehuaddBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // A break anywhere inside jumps past the return straight to the throw, and id then holds the
    // lookup that failed.
    missingId: {
      // Lookups run in this fixed order, so when several views are absent only the first is
      // reported; for example, if edit2 and recy are both missing, the message names edit2.
      id = R.id.edit1;
      EditText edit1 = (EditText) rootView.findViewById(id);
      if (edit1 == null) {
        break missingId;
      }

      id = R.id.edit2;
      EditText edit2 = (EditText) rootView.findViewById(id);
      if (edit2 == null) {
        break missingId;
      }

      id = R.id.edit3;
      EditText edit3 = (EditText) rootView.findViewById(id);
      if (edit3 == null) {
        break missingId;
      }

      id = R.id.img1;
      ImageView img1 = (ImageView) rootView.findViewById(id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.imgSao;
      ImageView imgSao = (ImageView) rootView.findViewById(id);
      if (imgSao == null) {
        break missingId;
      }

      id = R.id.layout1;
      LinearLayout layout1 = (LinearLayout) rootView.findViewById(id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout2;
      LinearLayout layout2 = (LinearLayout) rootView.findViewById(id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.layout3;
      LinearLayout layout3 = (LinearLayout) rootView.findViewById(id);
      if (layout3 == null) {
        break missingId;
      }

      id = R.id.layout4;
      LinearLayout layout4 = (LinearLayout) rootView.findViewById(id);
      if (layout4 == null) {
        break missingId;
      }

      id = R.id.recy;
      RecyclerView recy = (RecyclerView) rootView.findViewById(id);
      if (recy == null) {
        break missingId;
      }

      id = R.id.recy2;
      RecyclerView recy2 = (RecyclerView) rootView.findViewById(id);
      if (recy2 == null) {
        break missingId;
      }

      id = R.id.recy3;
      RecyclerView recy3 = (RecyclerView) rootView.findViewById(id);
      if (recy3 == null) {
        break missingId;
      }

      id = R.id.refrelayout;
      // The cast assumes the view under this id is a SmartRefreshLayout; a view of another class
      // raises ClassCastException here instead of the missing-view error.
      SmartRefreshLayout refrelayout = (SmartRefreshLayout) rootView.findViewById(id);
      if (refrelayout == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = (TextView) rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = (TextView) rootView.findViewById(id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text4;
      TextView text4 = (TextView) rootView.findViewById(id);
      if (text4 == null) {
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

      id = R.id.text7;
      TextView text7 = (TextView) rootView.findViewById(id);
      if (text7 == null) {
        break missingId;
      }

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      // The title is checked last, so CommonTitleBinding.bind runs only after every other required
      // view has been found.
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      // All twenty views are known to be non-null at this point; the root cast fails if the
      // layout's root is not a LinearLayout.
      return new ActivityKehuaddBinding((LinearLayout) rootView, edit1, edit2, edit3, img1, imgSao,
          layout1, layout2, layout3, layout4, recy, recy2, recy3, refrelayout, text1, text2, text4,
          text5, text6, text7, binding_title);
    }
    // The failed id becomes a readable package:type/entry name; a missing imgSao is therefore
    // reported as id/imgSao.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
