/*
 * Gives typed access to the views of the adapter_order_fhgl layout, so callers read fields instead
 * of repeating id lookups. Control runs from either inflate overload into bind, which searches the
 * tree for each required id in a fixed order. If every view is found, bind passes them all to the
 * private constructor. If any is absent, it throws, naming the first missing id. Because the
 * constructor is private and bind hands it only non-null views, every instance refers to views
 * from a single tree whose root is a LinearLayout.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

/**
 * One instance belongs to one inflated tree; its final fields are set once and never reassigned,
 * so a caller can hold the binding for as long as it keeps that tree.
 */
public final class AdapterOrderFhglBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; its static type is LinearLayout because bind
   * casts the root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field's type follows the view declared under this id, not the words in its name: the
   * lookup in bind expects a TableLayout.
   */
  @NonNull
  public final TableLayout RelativeLayout01;

  @NonNull
  public final TextView beizhu;

  @NonNull
  public final LinearLayout beizhuLayout;

  @NonNull
  public final TextView checkMoney;

  @NonNull
  public final ImageView commentImg;

  @NonNull
  public final ImageView head;

  @NonNull
  public final TextView infoBtn;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView jiaokubak;

  @NonNull
  public final LinearLayout layout4;

  @NonNull
  public final LinearLayout layout5;

  @NonNull
  public final LinearLayout layout6;

  @NonNull
  public final LinearLayout layout7;

  @NonNull
  public final LinearLayout layoutbtn;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView orderNum;

  /**
   * Two separate RecyclerView fields, recy and recyclerview, come from two distinct ids, so code
   * that sets an adapter or layout manager must pick the one it means.
   */
  @NonNull
  public final RecyclerView recy;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView sendBtn;

  @NonNull
  public final TextView state;

  @NonNull
  public final ImageView stateImg;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView tihuoperson;

  @NonNull
  public final TextView tihuophone;

  @NonNull
  public final TextView txtLog;

  @NonNull
  public final TextView type;

  @NonNull
  public final LinearLayout visibleLayout;

  @NonNull
  public final TextView wuliuBtn;

  @NonNull
  public final TextView wuliuHaveSend;

  @NonNull
  public final TextView wuliugongsi;

  /**
   * Private, so only bind creates instances; the parameter order must match the argument list in
   * bind's return statement exactly, since many neighbouring parameters share a type and a swap
   * would still compile.
   */
  private AdapterOrderFhglBinding(@NonNull LinearLayout rootView,
      @NonNull TableLayout RelativeLayout01, @NonNull TextView beizhu,
      @NonNull LinearLayout beizhuLayout, @NonNull TextView checkMoney,
      @NonNull ImageView commentImg, @NonNull ImageView head, @NonNull TextView infoBtn,
      @NonNull LinearLayout infoLayout, @NonNull TextView jiaokubak, @NonNull LinearLayout layout4,
      @NonNull LinearLayout layout5, @NonNull LinearLayout layout6, @NonNull LinearLayout layout7,
      @NonNull LinearLayout layoutbtn, @NonNull TextView name, @NonNull TextView orderNum,
      @NonNull RecyclerView recy, @NonNull RecyclerView recyclerview, @NonNull TextView sendBtn,
      @NonNull TextView state, @NonNull ImageView stateImg, @NonNull TextView text1,
      @NonNull TextView tihuoperson, @NonNull TextView tihuophone, @NonNull TextView txtLog,
      @NonNull TextView type, @NonNull LinearLayout visibleLayout, @NonNull TextView wuliuBtn,
      @NonNull TextView wuliuHaveSend, @NonNull TextView wuliugongsi) {
    this.rootView = rootView;
    this.RelativeLayout01 = RelativeLayout01;
    this.beizhu = beizhu;
    this.beizhuLayout = beizhuLayout;
    this.checkMoney = checkMoney;
    this.commentImg = commentImg;
    this.head = head;
    this.infoBtn = infoBtn;
    this.infoLayout = infoLayout;
    this.jiaokubak = jiaokubak;
    this.layout4 = layout4;
    this.layout5 = layout5;
    this.layout6 = layout6;
    this.layout7 = layout7;
    this.layoutbtn = layoutbtn;
    this.name = name;
    this.orderNum = orderNum;
    this.recy = recy;
    this.recyclerview = recyclerview;
    this.sendBtn = sendBtn;
    this.state = state;
    this.stateImg = stateImg;
    this.text1 = text1;
    this.tihuoperson = tihuoperson;
    this.tihuophone = tihuophone;
    this.txtLog = txtLog;
    this.type = type;
    this.visibleLayout = visibleLayout;
    this.wuliuBtn = wuliuBtn;
    this.wuliuHaveSend = wuliuHaveSend;
    this.wuliugongsi = wuliugongsi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view object that was given to bind, not a copy.
    return rootView;
  }

  @NonNull
  public static AdapterOrderFhglBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout's root layout_* attributes have no parent to resolve against,
    // so they are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterOrderFhglBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false always returns the layout's own root rather than the
    // parent, which bind needs; the parent, when given, is still used to build layout params.
    View root = inflater.inflate(R.layout.adapter_order_fhgl, parent, false);
    // Passing true for attachToParent requires a non-null parent, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is already attached here when requested, so bind sees the same tree either way.
    return bind(root);
  }

  /**
   * The argument must be the root of this layout: lookups search its subtree, and the final cast
   * requires the root itself to be a LinearLayout, otherwise a ClassCastException is thrown even
   * when every id is found.
   */
  @NonNull
  public static AdapterOrderFhglBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any break from this labelled block skips the return and falls through to the throw below,
    // with id still holding the lookup that failed.
    missingId: {
      // Order of the lookups sets which id is reported: if both beizhu and name were absent, the
      // break after beizhu fires first and only beizhu is named.
      id = R.id.RelativeLayout01;
      TableLayout RelativeLayout01 = rootView.findViewById(id);
      if (RelativeLayout01 == null) {
        break missingId;
      }

      id = R.id.beizhu;
      TextView beizhu = rootView.findViewById(id);
      if (beizhu == null) {
        break missingId;
      }

      id = R.id.beizhuLayout;
      LinearLayout beizhuLayout = rootView.findViewById(id);
      if (beizhuLayout == null) {
        break missingId;
      }

      id = R.id.checkMoney;
      TextView checkMoney = rootView.findViewById(id);
      if (checkMoney == null) {
        break missingId;
      }

      id = R.id.commentImg;
      ImageView commentImg = rootView.findViewById(id);
      if (commentImg == null) {
        break missingId;
      }

      id = R.id.head;
      ImageView head = rootView.findViewById(id);
      if (head == null) {
        break missingId;
      }

      id = R.id.infoBtn;
      TextView infoBtn = rootView.findViewById(id);
      if (infoBtn == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      LinearLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.jiaokubak;
      TextView jiaokubak = rootView.findViewById(id);
      if (jiaokubak == null) {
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

      id = R.id.layoutbtn;
      LinearLayout layoutbtn = rootView.findViewById(id);
      if (layoutbtn == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.orderNum;
      TextView orderNum = rootView.findViewById(id);
      if (orderNum == null) {
        break missingId;
      }

      // Looked up by its own id, separate from recyclerview below; both must exist for bind to
      // succeed.
      id = R.id.recy;
      RecyclerView recy = rootView.findViewById(id);
      if (recy == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.sendBtn;
      TextView sendBtn = rootView.findViewById(id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.state;
      TextView state = rootView.findViewById(id);
      if (state == null) {
        break missingId;
      }

      id = R.id.stateImg;
      ImageView stateImg = rootView.findViewById(id);
      if (stateImg == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.tihuoperson;
      TextView tihuoperson = rootView.findViewById(id);
      if (tihuoperson == null) {
        break missingId;
      }

      id = R.id.tihuophone;
      TextView tihuophone = rootView.findViewById(id);
      if (tihuophone == null) {
        break missingId;
      }

      id = R.id.txtLog;
      TextView txtLog = rootView.findViewById(id);
      if (txtLog == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = rootView.findViewById(id);
      if (type == null) {
        break missingId;
      }

      id = R.id.visibleLayout;
      LinearLayout visibleLayout = rootView.findViewById(id);
      if (visibleLayout == null) {
        break missingId;
      }

      id = R.id.wuliuBtn;
      TextView wuliuBtn = rootView.findViewById(id);
      if (wuliuBtn == null) {
        break missingId;
      }

      id = R.id.wuliuHaveSend;
      TextView wuliuHaveSend = rootView.findViewById(id);
      if (wuliuHaveSend == null) {
        break missingId;
      }

      id = R.id.wuliugongsi;
      TextView wuliugongsi = rootView.findViewById(id);
      if (wuliugongsi == null) {
        break missingId;
      }

      // Reached only when all thirty lookups returned non-null views, so every constructor
      // argument is non-null.
      return new AdapterOrderFhglBinding((LinearLayout) rootView, RelativeLayout01, beizhu,
          beizhuLayout, checkMoney, commentImg, head, infoBtn, infoLayout, jiaokubak, layout4,
          layout5, layout6, layout7, layoutbtn, name, orderNum, recy, recyclerview, sendBtn, state,
          stateImg, text1, tihuoperson, tihuophone, txtLog, type, visibleLayout, wuliuBtn,
          wuliuHaveSend, wuliugongsi);
    }
    // getResourceName gives the full package:type/entry form, for example
    // com.pelreren.pelreren:id/beizhu, which makes the failing id plain in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is raised rather than returning null, so callers never get a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
