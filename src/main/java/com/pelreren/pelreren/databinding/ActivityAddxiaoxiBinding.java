/*
 * Wraps the activity_addxiaoxi layout's edit field, grid, five text views and included title as
 * typed fields of one object. Either inflate method creates the layout and hands its root to bind.
 * bind looks up eight views in order and makes a CommonTitleBinding from the title view. The first
 * missing ID ends the search with a NullPointerException that names it.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class ActivityAddxiaoxiBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given root to LinearLayout, so the layout must have one at
   * its top.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edit1;

  @NonNull
  public final GridView gridView;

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

  /**
   * A CommonTitleBinding built from the view with ID title, not the raw view.
   */
  @NonNull
  public final CommonTitleBinding title;

  /**
   * Only bind calls this, and by then all arguments have been found.
   */
  private ActivityAddxiaoxiBinding(@NonNull LinearLayout rootView, @NonNull EditText edit1,
      @NonNull GridView gridView, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView text3, @NonNull TextView text4, @NonNull TextView text5,
      @NonNull CommonTitleBinding title) {
    this.rootView = rootView;
    this.edit1 = edit1;
    this.gridView = gridView;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddxiaoxiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddxiaoxiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching separately keeps the returned view the layout root, because inflate with attach
    // true returns the parent. The parent, which must be non-null when attachToParent is true,
    // still supplies layout params.
    View root = inflater.inflate(R.layout.activity_addxiaoxi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddxiaoxiBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null from any lookup breaks out here. Reaching the return means all eight views exist.
    missingId: {
      // Assigning id first lets the error path after the block report exactly which view was not
      // found.
      id = R.id.edit1;
      EditText edit1 = rootView.findViewById(id);
      if (edit1 == null) {
        break missingId;
      }

      id = R.id.gridView;
      GridView gridView = rootView.findViewById(id);
      if (gridView == null) {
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

      // Found as a View and passed to CommonTitleBinding.bind, so this binding keeps that nested
      // binding rather than the view.
      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      // A root that is not a LinearLayout makes this cast fail after every lookup has passed.
      return new ActivityAddxiaoxiBinding((LinearLayout) rootView, edit1, gridView, text1, text2,
          text3, text4, text5, binding_title);
    }
    // Reached only through a break; with text3 absent, the message gives text3's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
