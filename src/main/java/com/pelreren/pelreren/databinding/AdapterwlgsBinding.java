/*
 * Binds the adapterwlgs layout: a LinearLayout root with two ImageViews, an inner LinearLayout and
 * six TextViews, each held in a public final field. Both inflate overloads inflate the layout
 * resource, optionally add it to a parent, and call bind. bind looks each child up under the root
 * in field order and constructs the binding only when none is missing.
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
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class AdapterwlgsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView head;

  @NonNull
  public final ImageView img1;

  /**
   * An inner container distinct from the root; bind finds it by R.id.layout1 under the root, so
   * the layout must give it that ID.
   */
  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final TextView text1;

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

  private AdapterwlgsBinding(@NonNull LinearLayout rootView, @NonNull ImageView head,
      @NonNull ImageView img1, @NonNull LinearLayout layout1, @NonNull TextView text1,
      @NonNull TextView text2, @NonNull TextView text3, @NonNull TextView text4,
      @NonNull TextView text5, @NonNull TextView text6) {
    this.rootView = rootView;
    this.head = head;
    this.img1 = img1;
    this.layout1 = layout1;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.text6 = text6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and does not attach, leaving the caller to place the returned root.
   */
  @NonNull
  public static AdapterwlgsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterwlgsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build fitting layout params. Attachment is done once
    // by addView below, and asking for it with a null parent fails there.
    View root = inflater.inflate(R.layout.adapterwlgs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return AdapterwlgsBinding.bind(root);
  }

  @NonNull
  public static AdapterwlgsBinding bind(@NonNull View rootView) {
    // Every lookup writes its ID into id first, so a break carries the first missing ID out of the
    // block. head is checked first, so its absence is reported even if later views are missing
    // too.
    int id;
    missingId: {
      id = R.id.head;
      ImageView head = rootView.findViewById(id);
      if (head == null) {
        break missingId;
      }

      id = R.id.img1;
      ImageView img1 = rootView.findViewById(id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.layout1;
      LinearLayout layout1 = rootView.findViewById(id);
      if (layout1 == null) {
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

      return new AdapterwlgsBinding((LinearLayout) rootView, head, img1, layout1, text1, text2,
          text3, text4, text5, text6);
    }
    // getResourceName gives the name of the missing ID, which is appended to the message of the
    // thrown NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
