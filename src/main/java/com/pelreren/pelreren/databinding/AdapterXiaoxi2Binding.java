/*
 * Provides typed, non-null references to fourteen views in the adapter_xiaoxi2 layout: four
 * images, six text views, two LinearLayouts, a GridViewForScrollveiw and the RecyclerView recy2.
 * inflate creates the tree from the layout, optionally attaches it, and hands it to bind. bind
 * resolves each id in a fixed order and either calls the private constructor with all fourteen
 * views or throws naming the first absent one. The fields are final, so the binding keeps pointing
 * at the views of the tree it was created from.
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

public final class AdapterXiaoxi2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView commentImg;

  @NonNull
  public final ImageView deleteImg;

  /**
   * Typed as GridViewForScrollveiw, so the view under R.id.gridView must be that class or a
   * subclass; any other view type there fails the assignment in bind with ClassCastException.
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

  /**
   * Held as a plain reference; the binding configures no adapter or layout manager on it.
   */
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
   * Reached only from bind, after all fourteen lookups are non-null. Several parameters share the
   * ImageView or TextView type, so argument order must match bind's call exactly.
   */
  private AdapterXiaoxi2Binding(@NonNull LinearLayout rootView, @NonNull ImageView commentImg,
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

  @NonNull
  public static AdapterXiaoxi2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterXiaoxi2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is fixed at false so layout params come from parent without adding the view. The
    // check below does the attaching and then needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_xiaoxi2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterXiaoxi2Binding bind(@NonNull View rootView) {
    // id holds the first view that could not be found, for the error message.
    int id;
    // A failed lookup breaks out of this block to the throw below. The constructor call runs only
    // when every lookup inside has succeeded.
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
      // findViewById is generic, so the cast to GridViewForScrollveiw happens on this assignment,
      // and a wrong view type throws here rather than at the null check.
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

      // The root must itself be a LinearLayout; any other root type throws ClassCastException
      // after all lookups pass.
      return new AdapterXiaoxi2Binding((LinearLayout) rootView, commentImg, deleteImg, gridView,
          headimg, infoBtn, infoLayout, name, recy2, stateImg, text1, text3, title, type,
          visibleLayout);
    }
    // If deleteImg is absent but commentImg is found, id holds R.id.deleteImg here, and the
    // message ends in id/deleteImg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
