/*
 * Binds the netactdialog tree, giving typed access to a LinearLayout with id layout, a TextView
 * with id tv_content and a Button with id yes, all under a LinearLayout root. Whether the binding
 * comes from inflate or from bind, it exists only once all three children are found. Otherwise
 * bind throws a NullPointerException naming the first absent id.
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

public final class NetactdialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final Button yes;

  private NetactdialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
      @NonNull TextView tvContent, @NonNull Button yes) {
    this.rootView = rootView;
    this.layout = layout;
    this.tvContent = tvContent;
    this.yes = yes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetactdialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetactdialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the root itself; the manual addView that follows
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.netactdialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetactdialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout;
      LinearLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      // The lookup uses the resource id tv_content, not the field name tvContent, so renaming the
      // id in the layout requires changing this reference.
      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.yes;
      // Declared as Button, so the element with id yes must be a Button or a subclass, or the cast
      // inside findViewById throws ClassCastException.
      Button yes = rootView.findViewById(id);
      if (yes == null) {
        break missingId;
      }

      return new NetactdialogBinding((LinearLayout) rootView, layout, tvContent, yes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
