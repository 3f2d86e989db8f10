/*
 * Binds the views of the activityshenqingtype layout to typed fields. inflate builds the tree and
 * hands its root to bind, which looks up each required id in turn, wraps the title view in a
 * CommonTitleBinding and returns a filled instance, or throws naming the first id it could not
 * find.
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

public final class ActivityshenqingtypeBinding implements ViewBinding {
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
  public final LinearLayout layout1;

  @NonNull
  public final TextView text1;

  @NonNull
  public final CommonTitleBinding title;

  @NonNull
  public final TextView title1;

  /**
   * Private; bind is its only caller, and it stores arguments unchecked because bind has already
   * rejected nulls.
   */
  private ActivityshenqingtypeBinding(@NonNull LinearLayout rootView, @NonNull EditText edit2,
      @NonNull EditText edit3, @NonNull ImageView img1, @NonNull ImageView img2,
      @NonNull LinearLayout layout1, @NonNull TextView text1, @NonNull CommonTitleBinding title,
      @NonNull TextView title1) {
    this.rootView = rootView;
    this.edit2 = edit2;
    this.edit3 = edit3;
    this.img1 = img1;
    this.img2 = img2;
    this.layout1 = layout1;
    this.text1 = text1;
    this.title = title;
    this.title1 = title1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityshenqingtypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityshenqingtypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null for addView. A missing view then throws
    // from bind after the root is already attached.
    View root = inflater.inflate(R.layout.activityshenqingtype, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityshenqingtypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On a null lookup, the break leaves id set to that failing id for the message below.
    missingId: {
      id = R.id.edit2;
      // A view with this id of a type other than EditText throws ClassCastException at this
      // assignment, before the null check.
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

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      // The title binding is built before title1 is checked. If title1 is missing, this nested
      // binding is discarded and the exception names title1.
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      id = R.id.title1;
      TextView title1 = rootView.findViewById(id);
      if (title1 == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ActivityshenqingtypeBinding((LinearLayout) rootView, edit2, edit3, img1, img2,
          layout1, text1, binding_title, title1);
    }
    // Example: with edit3 absent, id is R.id.edit3 and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
