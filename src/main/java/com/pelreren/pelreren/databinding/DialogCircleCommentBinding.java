/*
 * Binds the dialog_circle_comment layout: a LinearLayout root, two Buttons, two EditTexts and an
 * inner LinearLayout. Callers inflate a fresh tree or bind an existing one. Either way, bind looks
 * up all five children by ID, in field order, and returns a binding only when each is found, so
 * code using its fields needs no null checks. A missing child is reported by its resource name in
 * a NullPointerException.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class DialogCircleCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDefault;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final EditText edit;

  @NonNull
  public final EditText editChukuCount;

  @NonNull
  public final LinearLayout layout;

  private DialogCircleCommentBinding(@NonNull LinearLayout rootView, @NonNull Button btnDefault,
      @NonNull Button btnSend, @NonNull EditText edit, @NonNull EditText editChukuCount,
      @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.btnDefault = btnDefault;
    this.btnSend = btnSend;
    this.edit = edit;
    this.editChukuCount = editChukuCount;
    this.layout = layout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCircleCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCircleCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_circle_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCircleCommentBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    missingId: {
      // btn_default is searched first, so it is the name reported whenever it is absent, whatever
      // else is missing.
      id = R.id.btn_default;
      Button btnDefault = rootView.findViewById(id);
      if (btnDefault == null) {
        break missingId;
      }

      id = R.id.btn_send;
      Button btnSend = rootView.findViewById(id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.edit;
      EditText edit = rootView.findViewById(id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.editChukuCount;
      EditText editChukuCount = rootView.findViewById(id);
      if (editChukuCount == null) {
        break missingId;
      }

      // findViewById also checks the view it is called on, so this would resolve to the root
      // itself if the root carried the layout ID.
      id = R.id.layout;
      LinearLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      // The cast runs last; a root of another type throws ClassCastException only after all five
      // children are found.
      return new DialogCircleCommentBinding((LinearLayout) rootView, btnDefault, btnSend, edit,
          editChukuCount, layout);
    }
    // id still holds the ID whose lookup returned null, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
