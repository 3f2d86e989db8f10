/*
 * Gives typed handles to the dialog_comtwobtn layout: its LinearLayout root, Buttons btn1 and
 * btn2, EditTexts edit and editChukuCount, and an inner LinearLayout named layout. inflate creates
 * the tree, adds it to the parent only when asked, and calls bind. bind resolves the five children
 * in order and either returns a binding with every final field set or throws a
 * NullPointerException naming the first ID it could not find.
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

public final class DialogComtwobtnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btn1;

  @NonNull
  public final Button btn2;

  @NonNull
  public final EditText edit;

  @NonNull
  public final EditText editChukuCount;

  @NonNull
  public final LinearLayout layout;

  private DialogComtwobtnBinding(@NonNull LinearLayout rootView, @NonNull Button btn1,
      @NonNull Button btn2, @NonNull EditText edit, @NonNull EditText editChukuCount,
      @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.btn1 = btn1;
    this.btn2 = btn2;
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
  public static DialogComtwobtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogComtwobtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater sees the parent only for layout parameters. With attachToParent true, parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_comtwobtn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogComtwobtnBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run btn1, btn2, edit, editChukuCount, layout; if btn2 and layout are both missing,
      // the message names btn2.
      id = R.id.btn1;
      Button btn1 = rootView.findViewById(id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn2;
      Button btn2 = rootView.findViewById(id);
      if (btn2 == null) {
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

      // Since findViewById also matches the view it is called on, this would return the root
      // itself if the root had this ID.
      id = R.id.layout;
      LinearLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a LinearLayout throws
      // ClassCastException here.
      return new DialogComtwobtnBinding((LinearLayout) rootView, btn1, btn2, edit, editChukuCount,
          layout);
    }
    // Only a break reaches here, leaving id at the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
