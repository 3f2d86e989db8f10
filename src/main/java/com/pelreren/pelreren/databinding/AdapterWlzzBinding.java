/*
 * Binds the adapter_wlzz layout, whose root LinearLayout must hold an ImageView img1 and the
 * TextViews text1 and text2. inflate builds the tree, optionally adds it to a parent, then calls
 * bind. bind finds the three views by id in that order and either wraps them in a new instance or
 * throws naming the first absent id.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class AdapterWlzzBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView img1;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  private AdapterWlzzBinding(@NonNull LinearLayout rootView, @NonNull ImageView img1,
      @NonNull TextView text1, @NonNull TextView text2) {
    this.rootView = rootView;
    this.img1 = img1;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterWlzzBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterWlzzBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false lets parent supply layout params without adding
    // the view. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.adapter_wlzz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterWlzzBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found, for the error message.
    int id;
    // Lookup order is img1, text1, text2, so a tree that lacks all three reports img1.
    missingId: {
      id = R.id.img1;
      ImageView img1 = rootView.findViewById(id);
      if (img1 == null) {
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

      return new AdapterWlzzBinding((LinearLayout) rootView, img1, text1, text2);
    }
    // getResourceName maps the failing int id to its package:type/entry form for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
