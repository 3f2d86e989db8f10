/*
 * Maps the activityjiezhuanbytype layout to typed fields: EditTexts edit2 and edit3, a
 * LinearLayout layoutTime, TextViews name, text1, text2, title1 and title2, and an included title.
 * bind looks the ids up in the order edit2, edit3, layoutTime, name, text1, text2, title, title1,
 * title2. It binds the title layout as soon as its view is found and throws on the first id that
 * is absent.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class ActivityjiezhuanbytypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edit2;

  @NonNull
  public final EditText edit3;

  @NonNull
  public final LinearLayout layoutTime;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  /**
   * The included title is kept as a CommonTitleBinding, separate from the plain TextViews title1
   * and title2 in this layout.
   */
  @NonNull
  public final CommonTitleBinding title;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title2;

  /**
   * Five TextView parameters sit side by side, so swapping two of them compiles; bind passes them
   * in declared order.
   */
  private ActivityjiezhuanbytypeBinding(@NonNull LinearLayout rootView, @NonNull EditText edit2,
      @NonNull EditText edit3, @NonNull LinearLayout layoutTime, @NonNull TextView name,
      @NonNull TextView text1, @NonNull TextView text2, @NonNull CommonTitleBinding title,
      @NonNull TextView title1, @NonNull TextView title2) {
    this.rootView = rootView;
    this.edit2 = edit2;
    this.edit3 = edit3;
    this.layoutTime = layoutTime;
    this.name = name;
    this.text1 = text1;
    this.text2 = text2;
    this.title = title;
    this.title1 = title1;
    this.title2 = title2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is returned unattached and its root-level layout_
   * attributes are not applied.
   */
  @NonNull
  public static ActivityjiezhuanbytypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityjiezhuanbytypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activityjiezhuanbytype, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityjiezhuanbytypeBinding bind(@NonNull View rootView) {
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

      id = R.id.layoutTime;
      LinearLayout layoutTime = rootView.findViewById(id);
      if (layoutTime == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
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

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      // Bound before title1 and title2 are checked, so CommonTitleBinding.bind runs even if one of
      // those two is missing and bind then throws.
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      id = R.id.title1;
      TextView title1 = rootView.findViewById(id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.title2;
      TextView title2 = rootView.findViewById(id);
      if (title2 == null) {
        break missingId;
      }

      return new ActivityjiezhuanbytypeBinding((LinearLayout) rootView, edit2, edit3, layoutTime,
          name, text1, text2, binding_title, title1, title2);
    }
    // Example: if title1 exists but title2 does not, the last assignment to id was R.id.title2, so
    // the message names title2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
