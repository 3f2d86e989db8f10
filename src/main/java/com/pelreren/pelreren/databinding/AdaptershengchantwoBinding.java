/*
 * Wraps the adaptershengchantwo layout, whose LinearLayout root contains a RecyclerView and four
 * TextViews, in a binding with one final field per view. The inflate overloads turn the layout
 * resource into a view tree and pass it to bind. bind looks up the RecyclerView first and then
 * text1 to text4, and returns a binding only when all five were found.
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

public final class AdaptershengchantwoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only the reference is held here; nothing in this binding sets the RecyclerView's adapter or
   * layout manager.
   */
  @NonNull
  public final RecyclerView recy;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  private AdaptershengchantwoBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recy,
      @NonNull TextView text1, @NonNull TextView text2, @NonNull TextView text3,
      @NonNull TextView text4) {
    this.rootView = rootView;
    this.recy = recy;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdaptershengchantwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdaptershengchantwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so the inflater does not add the view itself. The addView
    // below does that once when requested, and a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.adaptershengchantwo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return AdaptershengchantwoBinding.bind(root);
  }

  @NonNull
  public static AdaptershengchantwoBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup leave with a single break. The code after the
    // block runs only on failure and reports the ID left in id.
    missingId: {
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

      return new AdaptershengchantwoBinding((LinearLayout) rootView, recy, text1, text2, text3,
          text4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
