/*
 * Wraps the activity_kcadd layout so callers reach its views through typed final fields instead of
 * repeated findViewById calls. An instance comes from inflate, which builds the view tree and
 * hands its root to bind, or from calling bind directly on a root that is already inflated. bind
 * looks up each required view by id, wraps the included title view in a CommonTitleBinding, and
 * passes everything to the private constructor, so a returned object has no null field. If any
 * view is absent, no object is built and a NullPointerException naming the missing id is thrown.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class ActivityKcaddBinding implements ViewBinding {
  /**
   * Outermost view of the layout, held privately and handed out only through getRoot; bind casts
   * the root it is given to LinearLayout, so the layout's root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView beizhuTitle;

  @NonNull
  public final TextView litleStockUnitOne;

  @NonNull
  public final EditText littleStockOne;

  @NonNull
  public final EditText maxStockOne;

  @NonNull
  public final TextView maxUnit1;

  @NonNull
  public final EditText minStockOne;

  @NonNull
  public final TextView minStockUnitOne;

  @NonNull
  public final EditText remarks;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text11;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text22;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final TextView text44;

  /**
   * Not a view but the binding for the included title layout, built in bind from the view found
   * under R.id.title.
   */
  @NonNull
  public final CommonTitleBinding title;

  @NonNull
  public final TextView title1;

  private ActivityKcaddBinding(@NonNull LinearLayout rootView, @NonNull TextView beizhuTitle,
      @NonNull TextView litleStockUnitOne, @NonNull EditText littleStockOne,
      @NonNull EditText maxStockOne, @NonNull TextView maxUnit1, @NonNull EditText minStockOne,
      @NonNull TextView minStockUnitOne, @NonNull EditText remarks, @NonNull TextView text1,
      @NonNull TextView text11, @NonNull TextView text2, @NonNull TextView text22,
      @NonNull TextView text3, @NonNull TextView text4, @NonNull TextView text44,
      @NonNull CommonTitleBinding title, @NonNull TextView title1) {
    this.rootView = rootView;
    this.beizhuTitle = beizhuTitle;
    this.litleStockUnitOne = litleStockUnitOne;
    this.littleStockOne = littleStockOne;
    this.maxStockOne = maxStockOne;
    this.maxUnit1 = maxUnit1;
    this.minStockOne = minStockOne;
    this.minStockUnitOne = minStockUnitOne;
    this.remarks = remarks;
    this.text1 = text1;
    this.text11 = text11;
    this.text2 = text2;
    this.text22 = text22;
    this.text3 = text3;
    this.text4 = text4;
    this.text44 = text44;
    this.title = title;
    this.title1 = title1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKcaddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKcaddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, even when attachToParent is true. A parent still
    // supplies layout params, and adding the view by hand afterwards keeps root pointing at the
    // layout's own root, because inflating with attachment would return the parent instead.
    View root = inflater.inflate(R.layout.activity_kcadd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKcaddBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // Each break leaves this block and skips the return, landing on the throw below with id still
    // set to the lookup that failed.
    missingId: {
      // The order of lookups decides which id is reported when several views are absent: if both
      // remarks and text1 are missing, remarks is checked first, so the message names remarks.
      id = R.id.beizhu_title;
      TextView beizhuTitle = (TextView) rootView.findViewById(id);
      if (beizhuTitle == null) {
        break missingId;
      }

      id = R.id.litle_stock_unit_one;
      TextView litleStockUnitOne = (TextView) rootView.findViewById(id);
      if (litleStockUnitOne == null) {
        break missingId;
      }

      id = R.id.little_stock_one;
      EditText littleStockOne = (EditText) rootView.findViewById(id);
      if (littleStockOne == null) {
        break missingId;
      }

      id = R.id.max_stock_one;
      EditText maxStockOne = (EditText) rootView.findViewById(id);
      if (maxStockOne == null) {
        break missingId;
      }

      id = R.id.max_unit1;
      TextView maxUnit1 = (TextView) rootView.findViewById(id);
      if (maxUnit1 == null) {
        break missingId;
      }

      id = R.id.min_stock_one;
      EditText minStockOne = (EditText) rootView.findViewById(id);
      if (minStockOne == null) {
        break missingId;
      }

      id = R.id.min_stock_unit_one;
      TextView minStockUnitOne = (TextView) rootView.findViewById(id);
      if (minStockUnitOne == null) {
        break missingId;
      }

      id = R.id.remarks;
      EditText remarks = (EditText) rootView.findViewById(id);
      if (remarks == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = (TextView) rootView.findViewById(id);
      if (text1 == null) {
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

      id = R.id.text22;
      TextView text22 = (TextView) rootView.findViewById(id);
      if (text22 == null) {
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

      id = R.id.text44;
      TextView text44 = (TextView) rootView.findViewById(id);
      if (text44 == null) {
        break missingId;
      }

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      // The nested binding is built before title1 is looked up, so CommonTitleBinding.bind runs
      // even when title1 turns out to be missing.
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      id = R.id.title1;
      TextView title1 = (TextView) rootView.findViewById(id);
      if (title1 == null) {
        break missingId;
      }

      return new ActivityKcaddBinding((LinearLayout) rootView, beizhuTitle, litleStockUnitOne,
          littleStockOne, maxStockOne, maxUnit1, minStockOne, minStockUnitOne, remarks, text1,
          text11, text2, text22, text3, text4, text44, binding_title, title1);
    }
    // getResourceName turns the failed id into its package:type/entry name, so a missing max_unit1
    // is reported as an id/max_unit1 entry rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
