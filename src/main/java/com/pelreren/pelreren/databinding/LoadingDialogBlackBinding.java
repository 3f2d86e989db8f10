/*
 * Binds the loading_dialog_black tree, whose LinearLayout root is also exposed as dialogView,
 * together with the TextView whose id is tipTextView_dialog. Only that text view is looked up, so
 * its id is the only one that can make bind throw the missing-view exception.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class LoadingDialogBlackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dialogView;

  @NonNull
  public final TextView tipTextViewDialog;

  private LoadingDialogBlackBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogView, @NonNull TextView tipTextViewDialog) {
    this.rootView = rootView;
    this.dialogView = dialogView;
    this.tipTextViewDialog = tipTextViewDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingDialogBlackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingDialogBlackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the call returns the inflated root; when attachToParent is true the
    // parent must be non-null, because it then receives the root through addView.
    View root = inflater.inflate(R.layout.loading_dialog_black, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingDialogBlackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root layout itself serves as the dialog view
      LinearLayout dialogView = (LinearLayout) rootView;

      id = R.id.tipTextView_dialog;
      TextView tipTextViewDialog = rootView.findViewById(id);
      if (tipTextViewDialog == null) {
        break missingId;
      }

      // rootView and dialogView are the same object, so a change made through either field affects
      // the same view.
      return new LoadingDialogBlackBinding((LinearLayout) rootView, dialogView, tipTextViewDialog);
    }
    // Reached only when the text view lookup fails; getResourceName turns the numeric id back into
    // its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
