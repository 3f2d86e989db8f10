/*
 * Holds typed references to the views of the activity_updatepass layout: one button, two edit
 * fields, two images, and an included title section wrapped in its own CommonTitleBinding. Both
 * inflate overloads end in bind. bind looks up every required view by id under the given root and
 * builds the instance only when all are found; otherwise it throws, naming the missing id. getRoot
 * returns the outer LinearLayout that the lookups started from.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

/**
 * Instances come only from bind, because the constructor is private. All fields are final and set
 * once, so a binding never switches to another view tree after it is created.
 */
public final class ActivityUpdatepassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btn1;

  @NonNull
  public final EditText edit1;

  @NonNull
  public final EditText edit2;

  @NonNull
  public final ImageView img1;

  @NonNull
  public final ImageView img2;

  @NonNull
  public final CommonTitleBinding title;

  private ActivityUpdatepassBinding(@NonNull LinearLayout rootView, @NonNull Button btn1,
      @NonNull EditText edit1, @NonNull EditText edit2, @NonNull ImageView img1,
      @NonNull ImageView img2, @NonNull CommonTitleBinding title) {
    this.rootView = rootView;
    this.btn1 = btn1;
    this.edit1 = edit1;
    this.edit2 = edit2;
    this.img1 = img1;
    this.img2 = img2;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdatepassBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the layout's root layout params are not resolved against any container,
    // and nothing is attached; the caller decides where getRoot() goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdatepassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately lets the inflater use parent only to build
    // layout params. A caller passing attachToParent as true must therefore also pass a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_updatepass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdatepassBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.btn1;
      Button btn1 = (Button) rootView.findViewById(id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.edit1;
      EditText edit1 = (EditText) rootView.findViewById(id);
      if (edit1 == null) {
        break missingId;
      }

      id = R.id.edit2;
      EditText edit2 = (EditText) rootView.findViewById(id);
      if (edit2 == null) {
        break missingId;
      }

      id = R.id.img1;
      ImageView img1 = (ImageView) rootView.findViewById(id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.img2;
      ImageView img2 = (ImageView) rootView.findViewById(id);
      if (img2 == null) {
        break missingId;
      }

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      // The title is an included layout, so it is stored as a CommonTitleBinding rather than a
      // plain View. Its root is handed over only after the id lookup has confirmed it exists.
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      // The root cast requires the view given to bind to be a LinearLayout. Any other root type
      // throws ClassCastException, even when every child was found.
      return new ActivityUpdatepassBinding((LinearLayout) rootView, btn1, edit1, edit2, img1, img2,
          binding_title);
    }
    // id still holds the last lookup, so the message names the view that was missing, e.g.
    // "com.pelreren.pelreren:id/edit2".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
