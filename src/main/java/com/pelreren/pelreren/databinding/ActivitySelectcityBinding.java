/*
 * Gives typed access to the activity_selectcity layout: two LinearLayouts, three RecyclerViews,
 * three TextViews and a title view wrapped in a CommonTitleBinding. The inflate methods inflate
 * the layout and forward its root to bind, which resolves the nine IDs in order and throws
 * NullPointerException for the first it cannot find. A returned instance therefore has every field
 * set, and its getRoot is the LinearLayout the tree was bound from.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class ActivitySelectcityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final RecyclerView recy;

  @NonNull
  public final RecyclerView recy2;

  @NonNull
  public final RecyclerView recy3;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  /**
   * Wraps the view with ID title; bind never stores that View directly.
   */
  @NonNull
  public final CommonTitleBinding title;

  private ActivitySelectcityBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout1,
      @NonNull LinearLayout layout2, @NonNull RecyclerView recy, @NonNull RecyclerView recy2,
      @NonNull RecyclerView recy3, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView text3, @NonNull CommonTitleBinding title) {
    this.rootView = rootView;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.recy = recy;
    this.recy2 = recy2;
    this.recy3 = recy3;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with a null parent and no attach; the caller must place getRoot in a
   * container itself.
   */
  @NonNull
  public static ActivitySelectcityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectcityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false, so the inflated root comes back rather than parent. It is then added to
    // parent only if asked, and a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.activity_selectcity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectcityBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    // A break leaves id at the ID just looked up; for example, a tree lacking recy3 but containing
    // recy and recy2 ends with id equal to R.id.recy3.
    missingId: {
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

      id = R.id.recy;
      RecyclerView recy = rootView.findViewById(id);
      if (recy == null) {
        break missingId;
      }

      id = R.id.recy2;
      RecyclerView recy2 = rootView.findViewById(id);
      if (recy2 == null) {
        break missingId;
      }

      id = R.id.recy3;
      RecyclerView recy3 = rootView.findViewById(id);
      if (recy3 == null) {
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

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      // Nested binding over the title view, built only after all other views were found.
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      return new ActivitySelectcityBinding((LinearLayout) rootView, layout1, layout2, recy, recy2,
          recy3, text1, text2, text3, binding_title);
    }
    // Resolves id through the root's Resources into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
