/*
 * Gives callers typed references to the twenty-two views inside an inflated adapter_ludan layout:
 * seven TextViews, six EditTexts, six ImageViews and three nested LinearLayouts, all under a
 * LinearLayout root. Both inflate methods delegate to bind, which resolves every id in a fixed
 * order. An instance is created only when every lookup succeeds, and otherwise an exception names
 * the first id that was not found. The fields hold only view references, so any text the user
 * types is read from the views themselves when needed.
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

public final class AdapterLudanBinding implements ViewBinding {
  /**
   * The root passed to bind; it is returned by getRoot and not exposed as a field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView allMoney;

  @NonNull
  public final TextView clear;

  /**
   * Declared as EditText, so the view under this id must be an EditText or a subclass.
   * findViewById returns a generic type that is cast on assignment in bind, so a plain TextView
   * under this id fails with a ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final EditText edit2;

  @NonNull
  public final EditText edit3;

  @NonNull
  public final ImageView image3;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ImageView img4;

  @NonNull
  public final ImageView img5;

  @NonNull
  public final ImageView img6;

  @NonNull
  public final EditText jianshu;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout5;

  @NonNull
  public final EditText shiAllMoney;

  @NonNull
  public final LinearLayout shouKuanLayout;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text11;

  @NonNull
  public final TextView wuliu;

  @NonNull
  public final EditText wuliuNum;

  @NonNull
  public final EditText wuliuPrice;

  @NonNull
  public final TextView wuliuPriceType;

  @NonNull
  public final ImageView wuliusao;

  @NonNull
  public final TextView wuliutitle;

  /**
   * Only bind calls this constructor, after checking that every argument is non-null. Several
   * arguments share a type, for example the six EditTexts, so the order in the call in bind must
   * line up exactly with this parameter list.
   */
  private AdapterLudanBinding(@NonNull LinearLayout rootView, @NonNull TextView allMoney,
      @NonNull TextView clear, @NonNull EditText edit2, @NonNull EditText edit3,
      @NonNull ImageView image3, @NonNull ImageView img, @NonNull ImageView img4,
      @NonNull ImageView img5, @NonNull ImageView img6, @NonNull EditText jianshu,
      @NonNull LinearLayout layout1, @NonNull LinearLayout layout5, @NonNull EditText shiAllMoney,
      @NonNull LinearLayout shouKuanLayout, @NonNull TextView text1, @NonNull TextView text11,
      @NonNull TextView wuliu, @NonNull EditText wuliuNum, @NonNull EditText wuliuPrice,
      @NonNull TextView wuliuPriceType, @NonNull ImageView wuliusao, @NonNull TextView wuliutitle) {
    this.rootView = rootView;
    this.allMoney = allMoney;
    this.clear = clear;
    this.edit2 = edit2;
    this.edit3 = edit3;
    this.image3 = image3;
    this.img = img;
    this.img4 = img4;
    this.img5 = img5;
    this.img6 = img6;
    this.jianshu = jianshu;
    this.layout1 = layout1;
    this.layout5 = layout5;
    this.shiAllMoney = shiAllMoney;
    this.shouKuanLayout = shouKuanLayout;
    this.text1 = text1;
    this.text11 = text11;
    this.wuliu = wuliu;
    this.wuliuNum = wuliuNum;
    this.wuliuPrice = wuliuPrice;
    this.wuliuPriceType = wuliuPriceType;
    this.wuliusao = wuliusao;
    this.wuliutitle = wuliutitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's own layout params from the layout
   * file have no parent from which to be built.
   */
  @NonNull
  public static AdapterLudanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterLudanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment stays false so the inflater returns the inflated root instead of parent. Adding
    // it to parent is done by hand just after, which requires parent to be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_ludan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each findViewById call searches rootView and its whole subtree, in the listed order, from
   * allMoney to wuliutitle. The first null result breaks out of the labeled block, so later views
   * are never checked. Example: if allMoney and clear exist but edit2 does not, id holds
   * R.id.edit2 at the break and the exception names edit2 even if wuliutitle is missing too.
   */
  @NonNull
  public static AdapterLudanBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.allMoney;
      TextView allMoney = rootView.findViewById(id);
      if (allMoney == null) {
        break missingId;
      }

      id = R.id.clear;
      TextView clear = rootView.findViewById(id);
      if (clear == null) {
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

      id = R.id.image3;
      ImageView image3 = rootView.findViewById(id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = rootView.findViewById(id);
      if (img == null) {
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

      id = R.id.jianshu;
      EditText jianshu = rootView.findViewById(id);
      if (jianshu == null) {
        break missingId;
      }

      id = R.id.layout1;
      LinearLayout layout1 = rootView.findViewById(id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout5;
      LinearLayout layout5 = rootView.findViewById(id);
      if (layout5 == null) {
        break missingId;
      }

      id = R.id.shiAllMoney;
      EditText shiAllMoney = rootView.findViewById(id);
      if (shiAllMoney == null) {
        break missingId;
      }

      id = R.id.shouKuanLayout;
      LinearLayout shouKuanLayout = rootView.findViewById(id);
      if (shouKuanLayout == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text11;
      TextView text11 = rootView.findViewById(id);
      if (text11 == null) {
        break missingId;
      }

      id = R.id.wuliu;
      TextView wuliu = rootView.findViewById(id);
      if (wuliu == null) {
        break missingId;
      }

      id = R.id.wuliuNum;
      EditText wuliuNum = rootView.findViewById(id);
      if (wuliuNum == null) {
        break missingId;
      }

      id = R.id.wuliuPrice;
      EditText wuliuPrice = rootView.findViewById(id);
      if (wuliuPrice == null) {
        break missingId;
      }

      id = R.id.wuliuPriceType;
      TextView wuliuPriceType = rootView.findViewById(id);
      if (wuliuPriceType == null) {
        break missingId;
      }

      id = R.id.wuliusao;
      ImageView wuliusao = rootView.findViewById(id);
      if (wuliusao == null) {
        break missingId;
      }

      id = R.id.wuliutitle;
      TextView wuliutitle = rootView.findViewById(id);
      if (wuliutitle == null) {
        break missingId;
      }

      // Runs only after all twenty-two views were found. The cast means the view given to bind
      // must itself be a LinearLayout, or a ClassCastException is thrown at this point.
      return new AdapterLudanBinding((LinearLayout) rootView, allMoney, clear, edit2, edit3, image3,
          img, img4, img5, img6, jianshu, layout1, layout5, shiAllMoney, shouKuanLayout, text1,
          text11, wuliu, wuliuNum, wuliuPrice, wuliuPriceType, wuliusao, wuliutitle);
    }
    // Turns the failed numeric id into its package:type/name resource name so the exception
    // message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
