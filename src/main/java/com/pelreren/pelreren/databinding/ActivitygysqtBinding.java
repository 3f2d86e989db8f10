/*
 * Provides typed references into the activitygysqt layout, which has EditTexts edit2 and edit3,
 * ImageViews img1 and img2 and an included title. Both inflate overloads create the view tree and
 * pass it to bind. bind checks edit2, edit3, img1, img2 and title in that order and throws on the
 * first one absent.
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

public final class ActivitygysqtBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edit2;

  @NonNull
  public final EditText edit3;

  @NonNull
  public final ImageView img1;

  @NonNull
  public final ImageView img2;

  @NonNull
  public final CommonTitleBinding title;

  /**
   * Stores the views bind has already found; it is private, so bind is the only way to obtain an
   * instance.
   */
  private ActivitygysqtBinding(@NonNull LinearLayout rootView, @NonNull EditText edit2,
      @NonNull EditText edit3, @NonNull ImageView img1, @NonNull ImageView img2,
      @NonNull CommonTitleBinding title) {
    this.rootView = rootView;
    this.edit2 = edit2;
    this.edit3 = edit3;
    this.img1 = img1;
    this.img2 = img2;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, root-level layout_ attributes in the layout are not applied; use the
   * three-argument form when a container is known.
   */
  @NonNull
  public static ActivitygysqtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitygysqtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activitygysqt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitygysqtBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error below.
    int id;
    missingId: {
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

      // title is found as a plain View because its children belong to the included layout, which
      // CommonTitleBinding.bind resolves next.
      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      return new ActivitygysqtBinding((LinearLayout) rootView, edit2, edit3, img1, img2,
          binding_title);
    }
    // The message carries the resource name rather than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
