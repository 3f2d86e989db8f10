/*
 * Gives typed access to the activity_register layout: a Button, three EditTexts, an ImageView with
 * ID passwordsee and a title view wrapped in a CommonTitleBinding. The inflate methods create the
 * tree and delegate to bind, which checks the six IDs in order and stops at the first one not
 * found. Callers get either a fully populated object or a NullPointerException naming that ID.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btn1;

  @NonNull
  public final EditText edit1;

  @NonNull
  public final EditText edit2;

  @NonNull
  public final EditText edit3;

  /**
   * Stored as an ImageView; bind throws ClassCastException if the view with this ID has another
   * class.
   */
  @NonNull
  public final ImageView passwordsee;

  @NonNull
  public final CommonTitleBinding title;

  private ActivityRegisterBinding(@NonNull LinearLayout rootView, @NonNull Button btn1,
      @NonNull EditText edit1, @NonNull EditText edit2, @NonNull EditText edit3,
      @NonNull ImageView passwordsee, @NonNull CommonTitleBinding title) {
    this.rootView = rootView;
    this.btn1 = btn1;
    this.edit1 = edit1;
    this.edit2 = edit2;
    this.edit3 = edit3;
    this.passwordsee = passwordsee;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so parent only shapes the layout parameters; the addView below
    // runs only when asked and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    // Each id assignment precedes its lookup, so a break leaves id naming the failed view; for
    // example, a layout lacking edit3 throws with the name of R.id.edit3.
    missingId: {
      id = R.id.btn1;
      Button btn1 = rootView.findViewById(id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.edit1;
      EditText edit1 = rootView.findViewById(id);
      if (edit1 == null) {
        break missingId;
      }

      id = R.id.edit2;
      EditText edit2 = rootView.findViewById(id);
      if (edit2 == null) {
        break missingId;
      }

      id = R.id.edit3;
      EditText edit3 = rootView.findViewById(id);
      if (edit3 == null) {
        break missingId;
      }

      id = R.id.passwordsee;
      ImageView passwordsee = rootView.findViewById(id);
      if (passwordsee == null) {
        break missingId;
      }

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      // The title lookup returns a plain View because only the wrapper from
      // CommonTitleBinding.bind is kept.
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      return new ActivityRegisterBinding((LinearLayout) rootView, btn1, edit1, edit2, edit3,
          passwordsee, binding_title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
