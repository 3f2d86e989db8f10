/*
 * Connects the adapterwldz layout to code through twelve typed child references under a
 * LinearLayout root: an EditText, three ImageViews and eight TextViews. inflate builds the view
 * tree from the layout resource and, if asked, adds it to a parent before delegating to bind. bind
 * can also be called on a root inflated elsewhere. It checks the children in a fixed order and
 * throws on the first one that is absent, so a returned binding has no null fields.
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

public final class AdapterwldzBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deleteChu;

  /**
   * The one EditText among the bound views; the binding attaches no listeners, so reading or
   * watching its text is left to the caller.
   */
  @NonNull
  public final EditText edit1;

  @NonNull
  public final ImageView img1;

  @NonNull
  public final ImageView img2;

  @NonNull
  public final TextView minPriceText;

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

  @NonNull
  public final TextView text7;

  private AdapterwldzBinding(@NonNull LinearLayout rootView, @NonNull ImageView deleteChu,
      @NonNull EditText edit1, @NonNull ImageView img1, @NonNull ImageView img2,
      @NonNull TextView minPriceText, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView text3, @NonNull TextView text4, @NonNull TextView text5,
      @NonNull TextView text6, @NonNull TextView text7) {
    this.rootView = rootView;
    this.deleteChu = deleteChu;
    this.edit1 = edit1;
    this.img1 = img1;
    this.img2 = img2;
    this.minPriceText = minPriceText;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.text6 = text6;
    this.text7 = text7;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with a null parent and attachToParent false: the root carries no container
   * layout params and stays detached.
   */
  @NonNull
  public static AdapterwldzBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterwldzBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater make the root's layout params for
    // that container without adding it. The explicit addView then attaches it when attachToParent
    // is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.adapterwldz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return AdapterwldzBinding.bind(root);
  }

  @NonNull
  public static AdapterwldzBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so after a break it names the failing view. With
    // deleteChu, edit1 and img1 present but img2 absent, the message carries the resource name of
    // R.id.img2.
    int id;
    missingId: {
      id = R.id.deleteChu;
      ImageView deleteChu = rootView.findViewById(id);
      if (deleteChu == null) {
        break missingId;
      }

      id = R.id.edit1;
      EditText edit1 = rootView.findViewById(id);
      if (edit1 == null) {
        break missingId;
      }

      id = R.id.img1;
      ImageView img1 = rootView.findViewById(id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.img2;
      ImageView img2 = rootView.findViewById(id);
      if (img2 == null) {
        break missingId;
      }

      id = R.id.minPriceText;
      TextView minPriceText = rootView.findViewById(id);
      if (minPriceText == null) {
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

      id = R.id.text7;
      TextView text7 = rootView.findViewById(id);
      if (text7 == null) {
        break missingId;
      }

      // Casting needs a LinearLayout root; a different root type throws ClassCastException here
      // after all twelve lookups succeeded.
      return new AdapterwldzBinding((LinearLayout) rootView, deleteChu, edit1, img1, img2,
          minPriceText, text1, text2, text3, text4, text5, text6, text7);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
