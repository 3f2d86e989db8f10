/*
 * Holds direct references to fourteen child views of one inflated adapter_xiaoxi layout so callers
 * read fields instead of searching the tree again. Both inflate overloads build the tree from
 * R.layout.adapter_xiaoxi and pass its root to bind, which can also wrap a tree inflated
 * elsewhere. bind looks each id up once and throws if any is absent, so an instance exists only
 * when all fourteen views were found, and its final fields keep it tied to that one root.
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

public final class AdapterXiaoxiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView commentImg;

  @NonNull
  public final ImageView deleteImg;

  /**
   * The layout must put a GridViewForScrollveiw or a subclass under R.id.gridView; any other
   * widget there makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final GridViewForScrollveiw gridView;

  @NonNull
  public final ImageView headimg;

  @NonNull
  public final TextView infoBtn;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final RecyclerView recy2;

  @NonNull
  public final ImageView stateImg;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView type;

  @NonNull
  public final LinearLayout visibleLayout;

  /**
   * Called only from bind after every lookup returned non-null, so each argument is a view from
   * the same tree.
   */
  private AdapterXiaoxiBinding(@NonNull LinearLayout rootView, @NonNull ImageView commentImg,
      @NonNull ImageView deleteImg, @NonNull GridViewForScrollveiw gridView,
      @NonNull ImageView headimg, @NonNull TextView infoBtn, @NonNull LinearLayout infoLayout,
      @NonNull TextView name, @NonNull RecyclerView recy2, @NonNull ImageView stateImg,
      @NonNull TextView text1, @NonNull TextView text3, @NonNull TextView title,
      @NonNull TextView type, @NonNull LinearLayout visibleLayout) {
    this.rootView = rootView;
    this.commentImg = commentImg;
    this.deleteImg = deleteImg;
    this.gridView = gridView;
    this.headimg = headimg;
    this.infoBtn = infoBtn;
    this.infoLayout = infoLayout;
    this.name = name;
    this.recy2 = recy2;
    this.stateImg = stateImg;
    this.text1 = text1;
    this.text3 = text3;
    this.title = title;
    this.type = type;
    this.visibleLayout = visibleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root's layout_ attributes have no LayoutParams to land in and nothing
   * is attached.
   */
  @NonNull
  public static AdapterXiaoxiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach forced off and adds the root itself, so bind always receives the layout
   * root rather than the parent that LayoutInflater returns when attaching; a non-null parent
   * still shapes the root's LayoutParams. With attachToParent true, parent must not be null or
   * addView throws NullPointerException.
   */
  @NonNull
  public static AdapterXiaoxiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_xiaoxi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are checked strictly in the order written, and findViewById also matches the root itself;
   * when several views are missing, only the earliest, such as commentImg ahead of text3, is
   * reported.
   */
  @NonNull
  public static AdapterXiaoxiBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.commentImg;
      ImageView commentImg = rootView.findViewById(id);
      if (commentImg == null) {
        break missingId;
      }

      id = R.id.deleteImg;
      ImageView deleteImg = rootView.findViewById(id);
      if (deleteImg == null) {
        break missingId;
      }

      id = R.id.gridView;
      GridViewForScrollveiw gridView = rootView.findViewById(id);
      if (gridView == null) {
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

      id = R.id.text3;
      TextView text3 = rootView.findViewById(id);
      if (text3 == null) {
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

      // Reached only when all fourteen lookups succeeded; the cast needs the layout's top element
      // to be a LinearLayout or it throws ClassCastException.
      return new AdapterXiaoxiBinding((LinearLayout) rootView, commentImg, deleteImg, gridView,
          headimg, infoBtn, infoLayout, name, recy2, stateImg, text1, text3, title, type,
          visibleLayout);
    }
    // id still holds the failed lookup: with only text3 absent it equals R.id.text3 and the name
    // ends in id/text3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
