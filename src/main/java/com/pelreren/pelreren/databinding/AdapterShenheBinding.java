/*
 * Holds typed references to the 24 identified views of the adapter_shenhe layout under its
 * LinearLayout root: fifteen TextViews, five ImageViews, two LinearLayouts, a RecyclerView and a
 * GridViewForScrollveiw. Either inflate overload builds the tree and calls bind. bind resolves
 * every ID in one fixed order and stops at the first absent view. An instance exists only after
 * all 24 lookups succeed; its fields are final and never null.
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
import com.pelreren.pelreren.utils.GridViewForScrollveiw;

public final class AdapterShenheBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bak;

  /**
   * Comes from R.id.btn_ok. The field name is camel case while the resource ID keeps its
   * underscore, so searching layouts for this view needs the underscored form.
   */
  @NonNull
  public final TextView btnOk;

  @NonNull
  public final ImageView commentImg;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView contentTemp;

  @NonNull
  public final ImageView deleteImg;

  /**
   * The declared type is GridViewForScrollveiw, so the layout element with this ID must be that
   * class or a subclass for bind to succeed.
   */
  @NonNull
  public final GridViewForScrollveiw gridView;

  @NonNull
  public final ImageView guanzhuImg;

  @NonNull
  public final ImageView headimg;

  @NonNull
  public final TextView infoBtn;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView leaveOk;

  @NonNull
  public final TextView leavePass;

  @NonNull
  public final TextView name;

  /**
   * Only the reference is kept. No adapter or layout manager is set by this class.
   */
  @NonNull
  public final RecyclerView recy2;

  @NonNull
  public final TextView state;

  @NonNull
  public final ImageView stateImg;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView type;

  /**
   * Like infoLayout, this is a LinearLayout found by ID; the outer root is held separately in
   * rootView.
   */
  @NonNull
  public final LinearLayout visibleLayout;

  /**
   * Parameters mirror the lookup order in bind. With fifteen TextViews and five ImageViews among
   * them, swapping two same-typed arguments compiles but binds the wrong views.
   */
  private AdapterShenheBinding(@NonNull LinearLayout rootView, @NonNull TextView bak,
      @NonNull TextView btnOk, @NonNull ImageView commentImg, @NonNull TextView content,
      @NonNull TextView contentTemp, @NonNull ImageView deleteImg,
      @NonNull GridViewForScrollveiw gridView, @NonNull ImageView guanzhuImg,
      @NonNull ImageView headimg, @NonNull TextView infoBtn, @NonNull LinearLayout infoLayout,
      @NonNull TextView leaveOk, @NonNull TextView leavePass, @NonNull TextView name,
      @NonNull RecyclerView recy2, @NonNull TextView state, @NonNull ImageView stateImg,
      @NonNull TextView text1, @NonNull TextView text2, @NonNull TextView text3,
      @NonNull TextView time, @NonNull TextView title, @NonNull TextView type,
      @NonNull LinearLayout visibleLayout) {
    this.rootView = rootView;
    this.bak = bak;
    this.btnOk = btnOk;
    this.commentImg = commentImg;
    this.content = content;
    this.contentTemp = contentTemp;
    this.deleteImg = deleteImg;
    this.gridView = gridView;
    this.guanzhuImg = guanzhuImg;
    this.headimg = headimg;
    this.infoBtn = infoBtn;
    this.infoLayout = infoLayout;
    this.leaveOk = leaveOk;
    this.leavePass = leavePass;
    this.name = name;
    this.recy2 = recy2;
    this.state = state;
    this.stateImg = stateImg;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.time = time;
    this.title = title;
    this.type = type;
    this.visibleLayout = visibleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view bind received, already cast to LinearLayout.
    return rootView;
  }

  @NonNull
  public static AdapterShenheBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the root detached for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterShenheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the layout params the inflater creates. Attachment happens through
    // addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_shenhe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterShenheBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the exception.
    int id;
    // For example, if contentTemp is absent, bak, btn_ok, commentImg and content pass and the
    // block exits at contentTemp. The remaining nineteen lookups and the constructor are skipped,
    // and id still holds R.id.contentTemp.
    missingId: {
      id = R.id.bak;
      TextView bak = rootView.findViewById(id);
      if (bak == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      TextView btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.commentImg;
      ImageView commentImg = rootView.findViewById(id);
      if (commentImg == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.contentTemp;
      TextView contentTemp = rootView.findViewById(id);
      if (contentTemp == null) {
        break missingId;
      }

      id = R.id.deleteImg;
      ImageView deleteImg = rootView.findViewById(id);
      if (deleteImg == null) {
        break missingId;
      }

      id = R.id.gridView;
      // findViewById is generic, so the cast to GridViewForScrollveiw happens at assignment. A
      // view of another class with this ID throws ClassCastException rather than breaking out.
      GridViewForScrollveiw gridView = rootView.findViewById(id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.guanzhuImg;
      ImageView guanzhuImg = rootView.findViewById(id);
      if (guanzhuImg == null) {
        break missingId;
      }

      id = R.id.headimg;
      ImageView headimg = rootView.findViewById(id);
      if (headimg == null) {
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

      id = R.id.leaveOk;
      TextView leaveOk = rootView.findViewById(id);
      if (leaveOk == null) {
        break missingId;
      }

      id = R.id.leavePass;
      TextView leavePass = rootView.findViewById(id);
      if (leavePass == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.recy2;
      RecyclerView recy2 = rootView.findViewById(id);
      if (recy2 == null) {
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

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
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

      // The root cast runs only after all 24 children are found. A root of another type fails here
      // with ClassCastException.
      return new AdapterShenheBinding((LinearLayout) rootView, bak, btnOk, commentImg, content,
          contentTemp, deleteImg, gridView, guanzhuImg, headimg, infoBtn, infoLayout, leaveOk,
          leavePass, name, recy2, state, stateImg, text1, text2, text3, time, title, type,
          visibleLayout);
    }
    // getResourceName reports the resource's own entry name, so a missing btnOk appears as btn_ok
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
