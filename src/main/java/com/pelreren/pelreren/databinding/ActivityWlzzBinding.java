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

/**
 * Immutable view holder. Every field is final and non-null after construction, so callers can use
 * them without null checks.
 */
public final class ActivityWlzzBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bak;

  @NonNull
  public final LinearLayout lateLayout;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout9;

  @NonNull
  public final TextView noData;

  /**
   * The only editable input in this binding; the rest of the directly found views are TextViews,
   * ImageViews and containers.
   */
  @NonNull
  public final EditText phone;

  @NonNull
  public final RecyclerView recy;

  @NonNull
  public final TextView savephone;

  @NonNull
  public final ImageView telephone;

  @NonNull
  public final TextView text1;

  /**
   * Alphabetical ordering puts text10 and text11 before text2 here, in the constructor, and in
   * bind's lookup sequence. A new field must be inserted at the matching position in all three.
   */
  @NonNull
  public final TextView text10;

  @NonNull
  public final TextView text11;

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
  public final TextView text9;

  @NonNull
  public final CommonTitleBinding title;

  private ActivityWlzzBinding(@NonNull LinearLayout rootView, @NonNull TextView bak,
      @NonNull LinearLayout lateLayout, @NonNull LinearLayout layout1,
      @NonNull LinearLayout layout9, @NonNull TextView noData, @NonNull EditText phone,
      @NonNull RecyclerView recy, @NonNull TextView savephone, @NonNull ImageView telephone,
      @NonNull TextView text1, @NonNull TextView text10, @NonNull TextView text11,
      @NonNull TextView text2, @NonNull TextView text3, @NonNull TextView text4,
      @NonNull TextView text5, @NonNull TextView text6, @NonNull TextView text7,
      @NonNull TextView text8, @NonNull TextView text9, @NonNull CommonTitleBinding title) {
    this.rootView = rootView;
    this.bak = bak;
    this.lateLayout = lateLayout;
    this.layout1 = layout1;
    this.layout9 = layout9;
    this.noData = noData;
    this.phone = phone;
    this.recy = recy;
    this.savephone = savephone;
    this.telephone = telephone;
    this.text1 = text1;
    this.text10 = text10;
    this.text11 = text11;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.text6 = text6;
    this.text7 = text7;
    this.text8 = text8;
    this.text9 = text9;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWlzzBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent supplying layout params; getRoot() must be attached by the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWlzzBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params to the inflater. addView below attaches it, so a true
    // flag requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_wlzz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWlzzBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.bak;
      TextView bak = (TextView) rootView.findViewById(id);
      if (bak == null) {
        break missingId;
      }

      id = R.id.lateLayout;
      LinearLayout lateLayout = (LinearLayout) rootView.findViewById(id);
      if (lateLayout == null) {
        break missingId;
      }

      id = R.id.layout1;
      LinearLayout layout1 = (LinearLayout) rootView.findViewById(id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout9;
      LinearLayout layout9 = (LinearLayout) rootView.findViewById(id);
      if (layout9 == null) {
        break missingId;
      }

      id = R.id.noData;
      TextView noData = (TextView) rootView.findViewById(id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.phone;
      // Casting to EditText means the view with id phone must be an EditText or a subclass; a
      // plain TextView there would throw ClassCastException, not the missing-view error.
      EditText phone = (EditText) rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.recy;
      RecyclerView recy = (RecyclerView) rootView.findViewById(id);
      if (recy == null) {
        break missingId;
      }

      id = R.id.savephone;
      TextView savephone = (TextView) rootView.findViewById(id);
      if (savephone == null) {
        break missingId;
      }

      id = R.id.telephone;
      ImageView telephone = (ImageView) rootView.findViewById(id);
      if (telephone == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = (TextView) rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      // Because lookups stop at the first failure, if text10 and text2 were both missing, the
      // error would name only text10, since it is checked earlier.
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

      id = R.id.text8;
      TextView text8 = (TextView) rootView.findViewById(id);
      if (text8 == null) {
        break missingId;
      }

      id = R.id.text9;
      TextView text9 = (TextView) rootView.findViewById(id);
      if (text9 == null) {
        break missingId;
      }

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      // The title include is bound last, after all twenty-one direct lookups have succeeded.
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      // Arguments follow the constructor's alphabetical parameter order. With fifteen TextView
      // parameters in a row, a swap would compile and silently misassign fields.
      return new ActivityWlzzBinding((LinearLayout) rootView, bak, lateLayout, layout1, layout9,
          noData, phone, recy, savephone, telephone, text1, text10, text11, text2, text3, text4,
          text5, text6, text7, text8, text9, binding_title);
    }
    // id holds the lookup that failed, e.g. "com.pelreren.pelreren:id/noData".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
