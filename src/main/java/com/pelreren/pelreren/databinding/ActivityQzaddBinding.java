/*
 * Gives typed access to the activity_qzadd layout: an EditText, a LinearLayout, a TextView and a
 * title view wrapped in a CommonTitleBinding. inflate builds the tree, and bind looks up the four
 * views in declaration order and throws on the first absent one. A returned instance therefore has
 * every field set.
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

public final class ActivityQzaddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edit1;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final TextView text1;

  /**
   * Wraps the view with ID title; the raw View is not kept as a field.
   */
  @NonNull
  public final CommonTitleBinding title;

  private ActivityQzaddBinding(@NonNull LinearLayout rootView, @NonNull EditText edit1,
      @NonNull LinearLayout layout1, @NonNull TextView text1, @NonNull CommonTitleBinding title) {
    this.rootView = rootView;
    this.edit1 = edit1;
    this.layout1 = layout1;
    this.text1 = text1;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQzaddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQzaddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here; the root is added below only when asked, which requires parent
    // to be non-null.
    View root = inflater.inflate(R.layout.activity_qzadd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQzaddBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    // Leaving this block by break means a lookup failed. For example, a missing text1 leaves id
    // equal to R.id.text1 even though edit1 and layout1 were found.
    missingId: {
      id = R.id.edit1;
      EditText edit1 = rootView.findViewById(id);
      if (edit1 == null) {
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
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      // The root itself must be a LinearLayout or this cast throws.
      return new ActivityQzaddBinding((LinearLayout) rootView, edit1, layout1, text1,
          binding_title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
