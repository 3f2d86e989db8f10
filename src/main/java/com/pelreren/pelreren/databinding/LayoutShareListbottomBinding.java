/*
 * Binds the layout_share_listbottom tree, exposing a LinearLayout layout7, a RecyclerView recy2
 * and the TextViews text20 to text23 under a LinearLayout root. Callers either inflate through one
 * of the two inflate overloads or pass an existing view to bind. Both routes reach bind, which
 * resolves every child by id and constructs the binding only when all of them are present.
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

public final class LayoutShareListbottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout7;

  @NonNull
  public final RecyclerView recy2;

  @NonNull
  public final TextView text20;

  @NonNull
  public final TextView text21;

  @NonNull
  public final TextView text22;

  @NonNull
  public final TextView text23;

  private LayoutShareListbottomBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layout7, @NonNull RecyclerView recy2, @NonNull TextView text20,
      @NonNull TextView text21, @NonNull TextView text22, @NonNull TextView text23) {
    this.rootView = rootView;
    this.layout7 = layout7;
    this.recy2 = recy2;
    this.text20 = text20;
    this.text21 = text21;
    this.text22 = text22;
    this.text23 = text23;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShareListbottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShareListbottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView returns the new root instead of the
    // parent; a null parent is accepted only while attachToParent is false.
    View root = inflater.inflate(R.layout.layout_share_listbottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShareListbottomBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order and stop at the first miss, so one call reports only one
    // missing id even when several are absent: with text21 and text23 both gone, the message names
    // text21.
    missingId: {
      id = R.id.layout7;
      LinearLayout layout7 = rootView.findViewById(id);
      if (layout7 == null) {
        break missingId;
      }

      id = R.id.recy2;
      // findViewById casts its result to the declared type, so if the element with id recy2 were
      // not a RecyclerView, this line would throw ClassCastException rather than take the
      // missing-id path.
      RecyclerView recy2 = rootView.findViewById(id);
      if (recy2 == null) {
        break missingId;
      }

      id = R.id.text20;
      TextView text20 = rootView.findViewById(id);
      if (text20 == null) {
        break missingId;
      }

      id = R.id.text21;
      TextView text21 = rootView.findViewById(id);
      if (text21 == null) {
        break missingId;
      }

      id = R.id.text22;
      TextView text22 = rootView.findViewById(id);
      if (text22 == null) {
        break missingId;
      }

      id = R.id.text23;
      TextView text23 = rootView.findViewById(id);
      if (text23 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so bind requires the passed view to be a
      // LinearLayout; any other root type throws ClassCastException.
      return new LayoutShareListbottomBinding((LinearLayout) rootView, layout7, recy2, text20,
          text21, text22, text23);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
