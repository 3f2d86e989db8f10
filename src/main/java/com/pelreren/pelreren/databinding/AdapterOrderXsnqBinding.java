/*
 * Gives typed access to all 46 child views of the adapter_order_xsnq layout plus its LinearLayout
 * root. Code gets an instance in one of two ways: through an inflate overload, which inflates that
 * layout and passes the new root to bind, or by calling bind directly on a view tree already
 * inflated from it. bind looks up each id once, in a fixed order, and calls the private
 * constructor only after every lookup has succeeded, so every field of a returned binding refers
 * to a live view. If any id is absent, bind stops at the first one and throws a
 * NullPointerException naming that id.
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

public final class AdapterOrderXsnqBinding implements ViewBinding {
  /**
   * Root of the bound tree, cast to LinearLayout in bind; kept private and exposed only through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is final and is set once by the constructor from the references bind found,
   * so it never changes or becomes null while this binding exists; reading it costs nothing,
   * unlike a fresh findViewById.
   */
  @NonNull
  public final TextView bak;

  @NonNull
  public final TextView buhuoBtn;

  @NonNull
  public final TextView code;

  @NonNull
  public final ImageView commentImg;

  @NonNull
  public final TextView dropBtn;

  @NonNull
  public final TextView dzdBtn;

  @NonNull
  public final TextView gtplBtn;

  @NonNull
  public final ImageView head;

  @NonNull
  public final TextView infoBtn;

  /**
   * Declared as LinearLayout, so the layout must put R.id.infoLayout on a LinearLayout or a
   * subclass; otherwise the typed assignment in bind fails with a ClassCastException rather than
   * the missing-view exception.
   */
  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView jiagoubtn;

  @NonNull
  public final TextView kaidanName;

  @NonNull
  public final LinearLayout layout5;

  @NonNull
  public final LinearLayout layoutbtn;

  @NonNull
  public final TextView linshiBtn;

  @NonNull
  public final TextView lsxsBtn;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView phone;

  @NonNull
  public final TextView productMoney;

  @NonNull
  public final TextView qiankuanbtn;

  @NonNull
  public final ImageView qianshouImg;

  /**
   * One of two RecyclerView fields; this class sets no adapter or layout manager on either, so
   * whoever uses the binding must supply both before it shows items.
   */
  @NonNull
  public final RecyclerView recy;

  /**
   * Distinct from recy: it is found under its own id, R.id.recyclerview, and must be set up
   * separately.
   */
  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView ruzhangBtn;

  @NonNull
  public final TextView salesName;

  @NonNull
  public final TextView sendBtn;

  @NonNull
  public final TextView shouhuoBtn;

  @NonNull
  public final TextView shoukuanbtn;

  @NonNull
  public final TextView state;

  @NonNull
  public final ImageView stateImg;

  @NonNull
  public final TextView text1;

  @NonNull
  public final ImageView tuihuoImg;

  @NonNull
  public final TextView type;

  @NonNull
  public final TextView updatachengdan;

  @NonNull
  public final LinearLayout visibleLayout;

  @NonNull
  public final TextView wldBtn;

  @NonNull
  public final TextView wuLinBtn;

  @NonNull
  public final TextView wuliuBtn;

  @NonNull
  public final TextView xgflBtn;

  @NonNull
  public final TextView xsbBtn;

  @NonNull
  public final TextView xsjlBtn;

  @NonNull
  public final TextView yddBtn;

  @NonNull
  public final TextView yishoudao;

  @NonNull
  public final TextView youHui;

  @NonNull
  public final TextView youHuoBtn;

  @NonNull
  public final ImageView zuoFeiImg;

  /**
   * Private, so bind is the only way to build an instance and the all-present check cannot be
   * skipped; it only stores references and does no lookups or layout work.
   */
  private AdapterOrderXsnqBinding(@NonNull LinearLayout rootView, @NonNull TextView bak,
      @NonNull TextView buhuoBtn, @NonNull TextView code, @NonNull ImageView commentImg,
      @NonNull TextView dropBtn, @NonNull TextView dzdBtn, @NonNull TextView gtplBtn,
      @NonNull ImageView head, @NonNull TextView infoBtn, @NonNull LinearLayout infoLayout,
      @NonNull TextView jiagoubtn, @NonNull TextView kaidanName, @NonNull LinearLayout layout5,
      @NonNull LinearLayout layoutbtn, @NonNull TextView linshiBtn, @NonNull TextView lsxsBtn,
      @NonNull TextView name, @NonNull TextView phone, @NonNull TextView productMoney,
      @NonNull TextView qiankuanbtn, @NonNull ImageView qianshouImg, @NonNull RecyclerView recy,
      @NonNull RecyclerView recyclerview, @NonNull TextView ruzhangBtn, @NonNull TextView salesName,
      @NonNull TextView sendBtn, @NonNull TextView shouhuoBtn, @NonNull TextView shoukuanbtn,
      @NonNull TextView state, @NonNull ImageView stateImg, @NonNull TextView text1,
      @NonNull ImageView tuihuoImg, @NonNull TextView type, @NonNull TextView updatachengdan,
      @NonNull LinearLayout visibleLayout, @NonNull TextView wldBtn, @NonNull TextView wuLinBtn,
      @NonNull TextView wuliuBtn, @NonNull TextView xgflBtn, @NonNull TextView xsbBtn,
      @NonNull TextView xsjlBtn, @NonNull TextView yddBtn, @NonNull TextView yishoudao,
      @NonNull TextView youHui, @NonNull TextView youHuoBtn, @NonNull ImageView zuoFeiImg) {
    // Field order follows the parameter list; many parameters share the same type, so swapping two
    // of them in the call in bind would still compile but wire the wrong views to the fields.
    this.rootView = rootView;
    this.bak = bak;
    this.buhuoBtn = buhuoBtn;
    this.code = code;
    this.commentImg = commentImg;
    this.dropBtn = dropBtn;
    this.dzdBtn = dzdBtn;
    this.gtplBtn = gtplBtn;
    this.head = head;
    this.infoBtn = infoBtn;
    this.infoLayout = infoLayout;
    this.jiagoubtn = jiagoubtn;
    this.kaidanName = kaidanName;
    this.layout5 = layout5;
    this.layoutbtn = layoutbtn;
    this.linshiBtn = linshiBtn;
    this.lsxsBtn = lsxsBtn;
    this.name = name;
    this.phone = phone;
    this.productMoney = productMoney;
    this.qiankuanbtn = qiankuanbtn;
    this.qianshouImg = qianshouImg;
    this.recy = recy;
    this.recyclerview = recyclerview;
    this.ruzhangBtn = ruzhangBtn;
    this.salesName = salesName;
    this.sendBtn = sendBtn;
    this.shouhuoBtn = shouhuoBtn;
    this.shoukuanbtn = shoukuanbtn;
    this.state = state;
    this.stateImg = stateImg;
    this.text1 = text1;
    this.tuihuoImg = tuihuoImg;
    this.type = type;
    this.updatachengdan = updatachengdan;
    this.visibleLayout = visibleLayout;
    this.wldBtn = wldBtn;
    this.wuLinBtn = wuLinBtn;
    this.wuliuBtn = wuliuBtn;
    this.xgflBtn = xgflBtn;
    this.xsbBtn = xsbBtn;
    this.xsjlBtn = xsjlBtn;
    this.yddBtn = yddBtn;
    this.yishoudao = yishoudao;
    this.youHui = youHui;
    this.youHuoBtn = youHuoBtn;
    this.zuoFeiImg = zuoFeiImg;
  }

  /**
   * Covariant override of ViewBinding.getRoot: returns LinearLayout rather than View, so callers
   * can use LinearLayout methods on the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the layout_ attributes of the root element have no parent to be
   * resolved against and the root is left unattached; use the three-argument overload when a
   * container is known.
   */
  @NonNull
  public static AdapterOrderXsnqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because it is dereferenced
   * to add the root.
   */
  @NonNull
  public static AdapterOrderXsnqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the root gets LayoutParams suited to it; attachment is always deferred
    // (false here) so that root is the layout's own root view, not the parent that LayoutInflater
    // would return when attaching, which bind needs for its cast.
    View root = inflater.inflate(R.layout.adapter_order_xsnq, parent, false);
    // Attaching after inflation gives the same result as letting the inflater do it, while keeping
    // the returned binding rooted at the inflated view.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind repeats the full lookup on the fresh tree, so a layout lacking any required id fails
    // here at inflation time rather than later when a field is used.
    return bind(root);
  }

  @NonNull
  public static AdapterOrderXsnqBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Labeled block: every break jumps past the return to the code that reports id, so id always
    // holds the value of the lookup that failed.
    missingId: {
      id = R.id.bak;
      // If an id appears more than once in the tree, findViewById returns the first match it
      // reaches, and that is the view bound here.
      TextView bak = rootView.findViewById(id);
      if (bak == null) {
        break missingId;
      }

      id = R.id.buhuoBtn;
      TextView buhuoBtn = rootView.findViewById(id);
      if (buhuoBtn == null) {
        break missingId;
      }

      id = R.id.code;
      TextView code = rootView.findViewById(id);
      if (code == null) {
        break missingId;
      }

      id = R.id.commentImg;
      ImageView commentImg = rootView.findViewById(id);
      if (commentImg == null) {
        break missingId;
      }

      id = R.id.dropBtn;
      TextView dropBtn = rootView.findViewById(id);
      if (dropBtn == null) {
        break missingId;
      }

      id = R.id.dzdBtn;
      TextView dzdBtn = rootView.findViewById(id);
      if (dzdBtn == null) {
        break missingId;
      }

      id = R.id.gtplBtn;
      TextView gtplBtn = rootView.findViewById(id);
      if (gtplBtn == null) {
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

      id = R.id.jiagoubtn;
      TextView jiagoubtn = rootView.findViewById(id);
      if (jiagoubtn == null) {
        break missingId;
      }

      id = R.id.kaidanName;
      TextView kaidanName = rootView.findViewById(id);
      if (kaidanName == null) {
        break missingId;
      }

      id = R.id.layout5;
      LinearLayout layout5 = rootView.findViewById(id);
      if (layout5 == null) {
        break missingId;
      }

      id = R.id.layoutbtn;
      LinearLayout layoutbtn = rootView.findViewById(id);
      if (layoutbtn == null) {
        break missingId;
      }

      id = R.id.linshiBtn;
      TextView linshiBtn = rootView.findViewById(id);
      if (linshiBtn == null) {
        break missingId;
      }

      id = R.id.lsxsBtn;
      TextView lsxsBtn = rootView.findViewById(id);
      if (lsxsBtn == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.productMoney;
      TextView productMoney = rootView.findViewById(id);
      if (productMoney == null) {
        break missingId;
      }

      id = R.id.qiankuanbtn;
      TextView qiankuanbtn = rootView.findViewById(id);
      if (qiankuanbtn == null) {
        break missingId;
      }

      id = R.id.qianshouImg;
      ImageView qianshouImg = rootView.findViewById(id);
      if (qianshouImg == null) {
        break missingId;
      }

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

      id = R.id.ruzhangBtn;
      TextView ruzhangBtn = rootView.findViewById(id);
      if (ruzhangBtn == null) {
        break missingId;
      }

      id = R.id.salesName;
      TextView salesName = rootView.findViewById(id);
      if (salesName == null) {
        break missingId;
      }

      id = R.id.sendBtn;
      TextView sendBtn = rootView.findViewById(id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.shouhuoBtn;
      TextView shouhuoBtn = rootView.findViewById(id);
      if (shouhuoBtn == null) {
        break missingId;
      }

      id = R.id.shoukuanbtn;
      TextView shoukuanbtn = rootView.findViewById(id);
      if (shoukuanbtn == null) {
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

      id = R.id.tuihuoImg;
      ImageView tuihuoImg = rootView.findViewById(id);
      if (tuihuoImg == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = rootView.findViewById(id);
      if (type == null) {
        break missingId;
      }

      id = R.id.updatachengdan;
      TextView updatachengdan = rootView.findViewById(id);
      if (updatachengdan == null) {
        break missingId;
      }

      id = R.id.visibleLayout;
      LinearLayout visibleLayout = rootView.findViewById(id);
      if (visibleLayout == null) {
        break missingId;
      }

      id = R.id.wldBtn;
      TextView wldBtn = rootView.findViewById(id);
      if (wldBtn == null) {
        break missingId;
      }

      id = R.id.wuLinBtn;
      TextView wuLinBtn = rootView.findViewById(id);
      if (wuLinBtn == null) {
        break missingId;
      }

      id = R.id.wuliuBtn;
      TextView wuliuBtn = rootView.findViewById(id);
      if (wuliuBtn == null) {
        break missingId;
      }

      id = R.id.xgflBtn;
      TextView xgflBtn = rootView.findViewById(id);
      if (xgflBtn == null) {
        break missingId;
      }

      id = R.id.xsbBtn;
      TextView xsbBtn = rootView.findViewById(id);
      if (xsbBtn == null) {
        break missingId;
      }

      id = R.id.xsjlBtn;
      TextView xsjlBtn = rootView.findViewById(id);
      if (xsjlBtn == null) {
        break missingId;
      }

      id = R.id.yddBtn;
      TextView yddBtn = rootView.findViewById(id);
      if (yddBtn == null) {
        break missingId;
      }

      id = R.id.yishoudao;
      TextView yishoudao = rootView.findViewById(id);
      if (yishoudao == null) {
        break missingId;
      }

      id = R.id.youHui;
      TextView youHui = rootView.findViewById(id);
      if (youHui == null) {
        break missingId;
      }

      id = R.id.youHuoBtn;
      TextView youHuoBtn = rootView.findViewById(id);
      if (youHuoBtn == null) {
        break missingId;
      }

      // Last of the 46 checks; reaching the constructor call below proves every earlier lookup
      // returned a view.
      id = R.id.zuoFeiImg;
      ImageView zuoFeiImg = rootView.findViewById(id);
      if (zuoFeiImg == null) {
        break missingId;
      }

      // The root is cast, not looked up: bind expects rootView itself to be a LinearLayout, and a
      // different root type throws ClassCastException even when all 46 children exist.
      return new AdapterOrderXsnqBinding((LinearLayout) rootView, bak, buhuoBtn, code, commentImg,
          dropBtn, dzdBtn, gtplBtn, head, infoBtn, infoLayout, jiagoubtn, kaidanName, layout5,
          layoutbtn, linshiBtn, lsxsBtn, name, phone, productMoney, qiankuanbtn, qianshouImg, recy,
          recyclerview, ruzhangBtn, salesName, sendBtn, shouhuoBtn, shoukuanbtn, state, stateImg,
          text1, tuihuoImg, type, updatachengdan, visibleLayout, wldBtn, wuLinBtn, wuliuBtn,
          xgflBtn, xsbBtn, xsjlBtn, yddBtn, yishoudao, youHui, youHuoBtn, zuoFeiImg);
    }
    // Converts the numeric id into its resource name (package:type/entry form, for example ending
    // in id/phone) so the message identifies the view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in check order is reported; if several are missing, fixing this
    // one and running again reveals the next.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
