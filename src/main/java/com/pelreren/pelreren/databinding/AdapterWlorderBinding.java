/*
 * Wraps one inflated adapter_wlorder layout and gives typed references to 32 of its child views:
 * images, text views, layouts and a RecyclerView. Callers reach these views without doing their
 * own lookups. Control enters through either inflate overload, which builds the view tree and
 * passes it to bind. bind looks up each child by id in a fixed order, then either builds the
 * binding or throws naming the first id it could not find. The private constructor sets each
 * reference once as a final field, so an instance stays tied to the tree it was bound from.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class AdapterWlorderBinding implements ViewBinding {
  /**
   * Top of the bound tree, kept private and exposed only through getRoot, which meets the
   * ViewBinding contract.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView commentImg;

  @NonNull
  public final ImageView head;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ImageView img1;

  @NonNull
  public final LinearLayout info2layout;

  @NonNull
  public final TextView infoBtn;

  @NonNull
  public final TextView infotxt;

  @NonNull
  public final LinearLayout layout10;

  @NonNull
  public final LinearLayout layout5;

  @NonNull
  public final LinearLayout layout6;

  @NonNull
  public final TextView name;

  /**
   * Only the reference is held here; the binding sets no adapter or layout manager on it, so those
   * must come from the caller before it can show items.
   */
  @NonNull
  public final RecyclerView recy;

  @NonNull
  public final RelativeLayout reportLayout;

  @NonNull
  public final TextView sendBtn;

  @NonNull
  public final TextView state;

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
  public final TextView text14;

  @NonNull
  public final TextView text15;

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
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView wuliuBtn;

  /**
   * Private, so bind is the only way to build an instance, and bind passes only views it has
   * checked for null. Argument order must match the call in bind one for one: many parameters
   * share the TextView type, so a swap would compile and silently bind the wrong views.
   */
  private AdapterWlorderBinding(@NonNull LinearLayout rootView, @NonNull ImageView commentImg,
      @NonNull ImageView head, @NonNull ImageView img, @NonNull ImageView img1,
      @NonNull LinearLayout info2layout, @NonNull TextView infoBtn, @NonNull TextView infotxt,
      @NonNull LinearLayout layout10, @NonNull LinearLayout layout5, @NonNull LinearLayout layout6,
      @NonNull TextView name, @NonNull RecyclerView recy, @NonNull RelativeLayout reportLayout,
      @NonNull TextView sendBtn, @NonNull TextView state, @NonNull TextView text1,
      @NonNull TextView text10, @NonNull TextView text11, @NonNull TextView text12,
      @NonNull TextView text13, @NonNull TextView text14, @NonNull TextView text15,
      @NonNull TextView text2, @NonNull TextView text3, @NonNull TextView text4,
      @NonNull TextView text5, @NonNull TextView text6, @NonNull TextView text7,
      @NonNull TextView text8, @NonNull TextView text9, @NonNull LinearLayout titleLayout,
      @NonNull TextView wuliuBtn) {
    this.rootView = rootView;
    this.commentImg = commentImg;
    this.head = head;
    this.img = img;
    this.img1 = img1;
    this.info2layout = info2layout;
    this.infoBtn = infoBtn;
    this.infotxt = infotxt;
    this.layout10 = layout10;
    this.layout5 = layout5;
    this.layout6 = layout6;
    this.name = name;
    this.recy = recy;
    this.reportLayout = reportLayout;
    this.sendBtn = sendBtn;
    this.state = state;
    this.text1 = text1;
    this.text10 = text10;
    this.text11 = text11;
    this.text12 = text12;
    this.text13 = text13;
    this.text14 = text14;
    this.text15 = text15;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.text6 = text6;
    this.text7 = text7;
    this.text8 = text8;
    this.text9 = text9;
    this.titleLayout = titleLayout;
    this.wuliuBtn = wuliuBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout on every call; the cast in bind is what lets this method
    // return a LinearLayout rather than a plain View.
    return rootView;
  }

  @NonNull
  public static AdapterWlorderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater has nothing to resolve the root's layout_ attributes against,
    // so the root gets no layout params from the XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterWlorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach fixed at false lets parent supply layout params while leaving the
    // choice to attach to the attachToParent flag below.
    View root = inflater.inflate(R.layout.adapter_wlorder, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a view is missing, the exception is thrown after root
    // has already been added to parent.
    return bind(root);
  }

  /**
   * findViewById searches rootView and its descendants and returns the first match for each id, so
   * this costs 32 tree searches per call. Callers that keep the returned instance pay that cost
   * once.
   */
  @NonNull
  public static AdapterWlorderBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found, for the error message.
    int id;
    // Any failed lookup breaks out of this labeled block straight to the throw below, with id
    // still set. The return inside the block is reached only when all 32 lookups succeed.
    missingId: {
      // Lookups run in this order, so when several views are absent the error names the earliest.
      // For example, if both head and text5 are missing, id stays R.id.head and the message names
      // head.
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

      id = R.id.img;
      ImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.img1;
      ImageView img1 = rootView.findViewById(id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.info2layout;
      LinearLayout info2layout = rootView.findViewById(id);
      if (info2layout == null) {
        break missingId;
      }

      id = R.id.infoBtn;
      TextView infoBtn = rootView.findViewById(id);
      if (infoBtn == null) {
        break missingId;
      }

      id = R.id.infotxt;
      TextView infotxt = rootView.findViewById(id);
      if (infotxt == null) {
        break missingId;
      }

      id = R.id.layout10;
      LinearLayout layout10 = rootView.findViewById(id);
      if (layout10 == null) {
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

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.recy;
      RecyclerView recy = rootView.findViewById(id);
      if (recy == null) {
        break missingId;
      }

      id = R.id.reportLayout;
      RelativeLayout reportLayout = rootView.findViewById(id);
      if (reportLayout == null) {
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

      id = R.id.text1;
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text10;
      TextView text10 = rootView.findViewById(id);
      if (text10 == null) {
        break missingId;
      }

      id = R.id.text11;
      TextView text11 = rootView.findViewById(id);
      if (text11 == null) {
        break missingId;
      }

      id = R.id.text12;
      TextView text12 = rootView.findViewById(id);
      if (text12 == null) {
        break missingId;
      }

      id = R.id.text13;
      TextView text13 = rootView.findViewById(id);
      if (text13 == null) {
        break missingId;
      }

      id = R.id.text14;
      TextView text14 = rootView.findViewById(id);
      if (text14 == null) {
        break missingId;
      }

      id = R.id.text15;
      TextView text15 = rootView.findViewById(id);
      if (text15 == null) {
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

      id = R.id.text9;
      TextView text9 = rootView.findViewById(id);
      if (text9 == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      LinearLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.wuliuBtn;
      TextView wuliuBtn = rootView.findViewById(id);
      if (wuliuBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the tree's root is not a LinearLayout, even when
      // every id was found.
      return new AdapterWlorderBinding((LinearLayout) rootView, commentImg, head, img, img1,
          info2layout, infoBtn, infotxt, layout10, layout5, layout6, name, recy, reportLayout,
          sendBtn, state, text1, text10, text11, text12, text13, text14, text15, text2, text3, text4,
          text5, text6, text7, text8, text9, titleLayout, wuliuBtn);
    }
    // Reached only through a break. getResourceName turns the int id into its package:type/entry
    // name, so a missing head yields a message ending in id/head.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
