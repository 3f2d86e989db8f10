/*
 * Wraps the activityyunfei layout, which holds many numbered inputs, images, rows and labels, and
 * exposes each as a typed final field. The inflate overloads create the view tree and pass its
 * root to bind. bind looks up all of these views plus the title block and builds the binding only
 * when every one is present. Instances can come only through bind, because the constructor is
 * private. A single missing id throws an exception that names it, so the layout and this class
 * must stay in step.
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
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class ActivityyunfeiBinding implements ViewBinding {
  /**
   * Top view of the tree, taken from the argument to bind and returned by getRoot. The cast in
   * bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The numbered fields are declared, looked up and passed in name order, not numeric order:
   * edit1, edit10 and edit11 come before edit2.
   */
  @NonNull
  public final EditText edit1;

  @NonNull
  public final EditText edit10;

  @NonNull
  public final EditText edit11;

  @NonNull
  public final EditText edit2;

  @NonNull
  public final EditText edit3;

  @NonNull
  public final EditText edit4;

  @NonNull
  public final EditText edit5;

  @NonNull
  public final EditText edit6;

  @NonNull
  public final EditText edit7;

  @NonNull
  public final EditText edit8;

  @NonNull
  public final EditText edit9;

  @NonNull
  public final ImageView img1;

  @NonNull
  public final ImageView img2;

  @NonNull
  public final ImageView img3;

  @NonNull
  public final ImageView img4;

  @NonNull
  public final ImageView img5;

  @NonNull
  public final ImageView img6;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final LinearLayout layout3;

  @NonNull
  public final LinearLayout layout4;

  @NonNull
  public final LinearLayout layout5;

  @NonNull
  public final LinearLayout layout6;

  @NonNull
  public final LinearLayout layout7;

  @NonNull
  public final LinearLayout layout8;

  @NonNull
  public final LinearLayout layout9;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  /**
   * Nested binding for the view with id title, built with CommonTitleBinding.bind before the
   * constructor runs.
   */
  @NonNull
  public final CommonTitleBinding title;

  /**
   * Takes 32 arguments, among them eleven EditTexts, nine LinearLayouts and six ImageViews in runs
   * of the same type. Passing two same-typed views in the wrong slots still compiles but assigns
   * them to the wrong fields, so this order must match the call in bind.
   */
  private ActivityyunfeiBinding(@NonNull LinearLayout rootView, @NonNull EditText edit1,
      @NonNull EditText edit10, @NonNull EditText edit11, @NonNull EditText edit2,
      @NonNull EditText edit3, @NonNull EditText edit4, @NonNull EditText edit5,
      @NonNull EditText edit6, @NonNull EditText edit7, @NonNull EditText edit8,
      @NonNull EditText edit9, @NonNull ImageView img1, @NonNull ImageView img2,
      @NonNull ImageView img3, @NonNull ImageView img4, @NonNull ImageView img5,
      @NonNull ImageView img6, @NonNull LinearLayout layout1, @NonNull LinearLayout layout2,
      @NonNull LinearLayout layout3, @NonNull LinearLayout layout4, @NonNull LinearLayout layout5,
      @NonNull LinearLayout layout6, @NonNull LinearLayout layout7, @NonNull LinearLayout layout8,
      @NonNull LinearLayout layout9, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView text3, @NonNull TextView text4, @NonNull CommonTitleBinding title) {
    this.rootView = rootView;
    this.edit1 = edit1;
    this.edit10 = edit10;
    this.edit11 = edit11;
    this.edit2 = edit2;
    this.edit3 = edit3;
    this.edit4 = edit4;
    this.edit5 = edit5;
    this.edit6 = edit6;
    this.edit7 = edit7;
    this.edit8 = edit8;
    this.edit9 = edit9;
    this.img1 = img1;
    this.img2 = img2;
    this.img3 = img3;
    this.img4 = img4;
    this.img5 = img5;
    this.img6 = img6;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.layout3 = layout3;
    this.layout4 = layout4;
    this.layout5 = layout5;
    this.layout6 = layout6;
    this.layout7 = layout7;
    this.layout8 = layout8;
    this.layout9 = layout9;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a container, so the root's layout_ attributes are not applied and the caller
   * must add the root somewhere itself.
   */
  @NonNull
  public static ActivityyunfeiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityyunfeiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent is used only to produce layout params for the
    // root, and attaching happens through addView below, so the view is never added twice.
    View root = inflater.inflate(R.layout.activityyunfei, parent, false);
    // A true flag with a null parent fails at addView, so a parent is required whenever attaching
    // is asked for.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up 31 views and the title block in the order they appear below. The first failed lookup
   * jumps to the exception with its id still held in id.
   */
  @NonNull
  public static ActivityyunfeiBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Because of name ordering, if edit2 and edit10 are both absent, the exception names edit10,
      // since edit10 is checked third and edit2 fourth.
      id = R.id.edit1;
      // The result of findViewById is cast to the declared type on assignment. A view with this id
      // that is not an EditText raises ClassCastException here rather than being treated as
      // missing.
      EditText edit1 = rootView.findViewById(id);
      if (edit1 == null) {
        break missingId;
      }

      id = R.id.edit10;
      EditText edit10 = rootView.findViewById(id);
      if (edit10 == null) {
        break missingId;
      }

      id = R.id.edit11;
      EditText edit11 = rootView.findViewById(id);
      if (edit11 == null) {
        break missingId;
      }

      id = R.id.edit2;
      EditText edit2 = rootView.findViewById(id);
      if (edit2 == null) {
        break missingId;
      }

      id = R.id.edit3;
      EditText edit3 = rootView.findViewById(id);
      if (edit3 == null) {
        break missingId;
      }

      id = R.id.edit4;
      EditText edit4 = rootView.findViewById(id);
      if (edit4 == null) {
        break missingId;
      }

      id = R.id.edit5;
      EditText edit5 = rootView.findViewById(id);
      if (edit5 == null) {
        break missingId;
      }

      id = R.id.edit6;
      EditText edit6 = rootView.findViewById(id);
      if (edit6 == null) {
        break missingId;
      }

      id = R.id.edit7;
      EditText edit7 = rootView.findViewById(id);
      if (edit7 == null) {
        break missingId;
      }

      id = R.id.edit8;
      EditText edit8 = rootView.findViewById(id);
      if (edit8 == null) {
        break missingId;
      }

      id = R.id.edit9;
      EditText edit9 = rootView.findViewById(id);
      if (edit9 == null) {
        break missingId;
      }

      id = R.id.img1;
      ImageView img1 = rootView.findViewById(id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.img2;
      ImageView img2 = rootView.findViewById(id);
      if (img2 == null) {
        break missingId;
      }

      id = R.id.img3;
      ImageView img3 = rootView.findViewById(id);
      if (img3 == null) {
        break missingId;
      }

      id = R.id.img4;
      ImageView img4 = rootView.findViewById(id);
      if (img4 == null) {
        break missingId;
      }

      id = R.id.img5;
      ImageView img5 = rootView.findViewById(id);
      if (img5 == null) {
        break missingId;
      }

      id = R.id.img6;
      ImageView img6 = rootView.findViewById(id);
      if (img6 == null) {
        break missingId;
      }

      // The nine layout rows are checked only after all edits and images, so a missing row is
      // reported only when every earlier view was found.
      id = R.id.layout1;
      LinearLayout layout1 = rootView.findViewById(id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout2;
      LinearLayout layout2 = rootView.findViewById(id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.layout3;
      LinearLayout layout3 = rootView.findViewById(id);
      if (layout3 == null) {
        break missingId;
      }

      id = R.id.layout4;
      LinearLayout layout4 = rootView.findViewById(id);
      if (layout4 == null) {
        break missingId;
      }

      id = R.id.layout5;
      LinearLayout layout5 = rootView.findViewById(id);
      if (layout5 == null) {
        break missingId;
      }

      id = R.id.layout6;
      LinearLayout layout6 = rootView.findViewById(id);
      if (layout6 == null) {
        break missingId;
      }

      id = R.id.layout7;
      LinearLayout layout7 = rootView.findViewById(id);
      if (layout7 == null) {
        break missingId;
      }

      id = R.id.layout8;
      LinearLayout layout8 = rootView.findViewById(id);
      if (layout8 == null) {
        break missingId;
      }

      id = R.id.layout9;
      LinearLayout layout9 = rootView.findViewById(id);
      if (layout9 == null) {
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

      // title is the last lookup, so CommonTitleBinding.bind runs only once every other view in
      // this layout has been found.
      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      // The argument order mirrors the constructor's parameters one for one, so adding a view
      // means inserting it in the same position in both places.
      return new ActivityyunfeiBinding((LinearLayout) rootView, edit1, edit10, edit11, edit2, edit3,
          edit4, edit5, edit6, edit7, edit8, edit9, img1, img2, img3, img4, img5, img6, layout1,
          layout2, layout3, layout4, layout5, layout6, layout7, layout8, layout9, text1, text2,
          text3, text4, binding_title);
    }
    // The id still holds the failed lookup's resource id, which getResourceName converts to a
    // readable name such as one ending in id/edit1.
    String missingId = rootView.getResources().getResourceName(id);
    // Surfaces a layout that lacks a required view as an exception at bind time instead of a null
    // field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
