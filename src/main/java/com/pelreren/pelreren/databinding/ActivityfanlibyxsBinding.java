/*
 * Gives typed access to the views of the activityfanlibyxs layout: two EditTexts, two ImageViews,
 * two inner LinearLayouts and an included title. Both inflate overloads end in bind. bind looks up
 * each required id in a fixed order and either builds the binding or throws a NullPointerException
 * naming the first id it could not find.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class ActivityfanlibyxsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edit1;

  @NonNull
  public final EditText edit2;

  @NonNull
  public final ImageView img1;

  @NonNull
  public final ImageView img2;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout2;

  /**
   * Holds a CommonTitleBinding made from the view under R.id.title, so the title's widgets are
   * reached through it rather than through this class.
   */
  @NonNull
  public final CommonTitleBinding title;

  private ActivityfanlibyxsBinding(@NonNull LinearLayout rootView, @NonNull EditText edit1,
      @NonNull EditText edit2, @NonNull ImageView img1, @NonNull ImageView img2,
      @NonNull LinearLayout layout1, @NonNull LinearLayout layout2, @NonNull CommonTitleBinding title) {
    this.rootView = rootView;
    this.edit1 = edit1;
    this.edit2 = edit2;
    this.img1 = img1;
    this.img2 = img2;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityfanlibyxsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so addView is the single place attachment happens,
   * while parent still supplies layout params. If attachToParent is true, parent must be non-null
   * or addView throws.
   */
  @NonNull
  public static ActivityfanlibyxsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activityfanlibyxs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each findViewById result goes into a typed local, so a view of another class under one of
   * these ids throws ClassCastException. The constructor call also needs rootView itself to be a
   * LinearLayout.
   */
  @NonNull
  public static ActivityfanlibyxsBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error below.
    int id;
    missingId: {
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

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      return new ActivityfanlibyxsBinding((LinearLayout) rootView, edit1, edit2, img1, img2,
          layout1, layout2, binding_title);
    }
    // Example: with edit1 and edit2 found but img1 absent, id still holds R.id.img1, so the
    // message ends with a name of the form package:id/img1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
