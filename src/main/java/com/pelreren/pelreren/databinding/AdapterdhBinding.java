/*
 * Holds an EditText, an ImageView and a TextView from one inflated adapterdh layout so callers
 * read them as fields; the inflate overloads build the tree and bind resolves all three ids,
 * throwing on the first one absent.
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

public final class AdapterdhBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edit1;

  @NonNull
  public final ImageView img1;

  @NonNull
  public final TextView text2;

  /**
   * Reached only through bind, so all three views are non-null and come from the tree under
   * rootView.
   */
  private AdapterdhBinding(@NonNull LinearLayout rootView, @NonNull EditText edit1,
      @NonNull ImageView img1, @NonNull TextView text2) {
    this.rootView = rootView;
    this.edit1 = edit1;
    this.img1 = img1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterdhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attachment is done by addView rather than by LayoutInflater, so bind receives the layout root;
   * a true attachToParent needs a non-null parent or addView throws NullPointerException.
   */
  @NonNull
  public static AdapterdhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapterdh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterdhBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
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

      id = R.id.text2;
      TextView text2 = rootView.findViewById(id);
      if (text2 == null) {
        break missingId;
      }

      // The top element of adapterdh must be a LinearLayout or this cast throws
      // ClassCastException.
      return new AdapterdhBinding((LinearLayout) rootView, edit1, img1, text2);
    }
    // With edit1 found but img1 absent, id is R.id.img1 and text2 is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
