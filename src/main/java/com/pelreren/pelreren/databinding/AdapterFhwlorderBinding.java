/*
 * Binds the adapter_fhwlorder layout, a LinearLayout root with a LinearLayout, a RecyclerView and
 * two TextViews, into public final fields. bind resolves the four IDs in order and throws on the
 * first one missing; inflate builds the tree and passes it to bind.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

/**
 * A view binding class for the layout {@code res/layout/adapter_fhwlorder.xml}.
 */
public final class AdapterFhwlorderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout2;

  /**
   * bind only finds this list. It sets no adapter or layout manager, so the caller must supply
   * both before it shows items.
   */
  @NonNull
  public final RecyclerView recy;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  /**
   * Only bind calls this, with all four views already found.
   */
  private AdapterFhwlorderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout2,
      @NonNull RecyclerView recy, @NonNull TextView text1, @NonNull TextView text2) {
    this.rootView = rootView;
    this.layout2 = layout2;
    this.recy = recy;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterFhwlorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterFhwlorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching, when asked for, is done by the addView
    // below.
    View root = inflater.inflate(R.layout.adapter_fhwlorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterFhwlorderBinding bind(@NonNull View rootView) {
    int id;
    // Each break skips the return and lands on the exception, with id naming the view not found.
    missingId: {
      id = R.id.layout2;
      LinearLayout layout2 = rootView.findViewById(id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.recy;
      RecyclerView recy = rootView.findViewById(id);
      if (recy == null) {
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

      // Reached only when all four lookups succeeded; the cast expects the layout's root element
      // to be a LinearLayout.
      return new AdapterFhwlorderBinding((LinearLayout) rootView, layout2, recy, text1, text2);
    }
    // Resolves the missing ID to its full package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
