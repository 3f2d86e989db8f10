/*
 * Binds the views of the activitywldzadd layout to final fields: three EditTexts, two ImageViews,
 * a SmartRefreshLayout, six TextViews and the nested title binding. inflate builds the tree and
 * passes the root to bind. bind looks up each view by id in declaration order and stops at the
 * first one missing, naming it in a NullPointerException. Otherwise it hands all the views to the
 * private constructor. The result is tied to the single tree it was created from.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivitywldzaddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deleteChu;

  @NonNull
  public final EditText edit1;

  @NonNull
  public final EditText edit2;

  @NonNull
  public final EditText edit3;

  @NonNull
  public final ImageView img2;

  @NonNull
  public final TextView minPriceText;

  @NonNull
  public final SmartRefreshLayout refrelayout;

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
  public final CommonTitleBinding title;

  /**
   * Only bind calls this, and only after every lookup has returned a non-null view.
   */
  private ActivitywldzaddBinding(@NonNull LinearLayout rootView, @NonNull ImageView deleteChu,
      @NonNull EditText edit1, @NonNull EditText edit2, @NonNull EditText edit3,
      @NonNull ImageView img2, @NonNull TextView minPriceText,
      @NonNull SmartRefreshLayout refrelayout, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView text3, @NonNull TextView text4, @NonNull TextView text5,
      @NonNull TextView text6, @NonNull CommonTitleBinding title) {
    this.rootView = rootView;
    this.deleteChu = deleteChu;
    this.edit1 = edit1;
    this.edit2 = edit2;
    this.edit3 = edit3;
    this.img2 = img2;
    this.minPriceText = minPriceText;
    this.refrelayout = refrelayout;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.text6 = text6;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitywldzaddBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitywldzaddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView call below rather than to the inflater, so attachToParent
    // may be true only when parent is non-null.
    View root = inflater.inflate(R.layout.activitywldzadd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitywldzaddBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Every lookup sits inside this labeled block, so a break jumps straight to the error code
    // after it. The single return inside is the only way out when all the views exist.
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

      id = R.id.refrelayout;
      // findViewById returns whatever type the variable expects, so a view of another class under
      // this id makes bind throw ClassCastException instead of the missing-view error.
      SmartRefreshLayout refrelayout = rootView.findViewById(id);
      if (refrelayout == null) {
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

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      // The nested binding is built before the outer one, so any exception thrown by
      // CommonTitleBinding.bind propagates out of this bind call.
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      // rootView is cast to LinearLayout here, so the layout's root must be that type.
      return new ActivitywldzaddBinding((LinearLayout) rootView, deleteChu, edit1, edit2, edit3,
          img2, minPriceText, refrelayout, text1, text2, text3, text4, text5, text6, binding_title);
    }
    // Reached only after a break, with id still holding the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
