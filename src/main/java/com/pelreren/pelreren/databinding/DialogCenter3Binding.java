/*
 * Binds the dialog_center3 layout, a LinearLayout root holding two Buttons, cancel and yes, and a
 * TextView tvContent. inflate produces the tree and passes it to bind. bind resolves the three
 * children in order and throws a NullPointerException naming the first missing ID instead of
 * returning a partial binding.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class DialogCenter3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final Button yes;

  private DialogCenter3Binding(@NonNull LinearLayout rootView, @NonNull Button cancel,
      @NonNull TextView tvContent, @NonNull Button yes) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.tvContent = tvContent;
    this.yes = yes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCenter3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCenter3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching, if requested, is done by addView below, so a
    // null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.dialog_center3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCenter3Binding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    missingId: {
      // The order is cancel, tv_content, yes; with both cancel and yes absent, the exception names
      // cancel.
      id = R.id.cancel;
      Button cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.yes;
      Button yes = rootView.findViewById(id);
      if (yes == null) {
        break missingId;
      }

      // The root cast happens last, after all three lookups succeed.
      return new DialogCenter3Binding((LinearLayout) rootView, cancel, tvContent, yes);
    }
    // id holds the ID of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
