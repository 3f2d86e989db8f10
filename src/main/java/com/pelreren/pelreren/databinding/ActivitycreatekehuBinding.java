/*
 * Binds the activitycreatekehu layout. bind finds each required child of a LinearLayout root,
 * wraps the title view in a CommonTitleBinding and passes everything to the private constructor.
 * The inflate overloads create the tree first and then call bind. A missing ID stops binding with
 * an exception that names it.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class ActivitycreatekehuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView baif;

  @NonNull
  public final EditText companyName;

  @NonNull
  public final ImageView img;

  @NonNull
  public final EditText name;

  @NonNull
  public final EditText phone;

  @NonNull
  public final EditText remarks;

  @NonNull
  public final TextView sex;

  /**
   * Nested binding for the view under R.id.title, built in bind, rather than a raw view reference.
   */
  @NonNull
  public final CommonTitleBinding title;

  private ActivitycreatekehuBinding(@NonNull LinearLayout rootView, @NonNull TextView baif,
      @NonNull EditText companyName, @NonNull ImageView img, @NonNull EditText name,
      @NonNull EditText phone, @NonNull EditText remarks, @NonNull TextView sex,
      @NonNull CommonTitleBinding title) {
    this.rootView = rootView;
    this.baif = baif;
    this.companyName = companyName;
    this.img = img;
    this.name = name;
    this.phone = phone;
    this.remarks = remarks;
    this.sex = sex;
    this.title = title;
  }

  /**
   * Returns the LinearLayout root that all the fields belong to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitycreatekehuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then calls addView itself if asked, so bind always receives the
   * layout's root; parent must be non-null in that case.
   */
  @NonNull
  public static ActivitycreatekehuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activitycreatekehu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order baif, companyName, img, name, phone, remarks, sex, title. The first
   * null breaks out of the labeled block, and id is left on that entry for the error message.
   */
  @NonNull
  public static ActivitycreatekehuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.baif;
      TextView baif = rootView.findViewById(id);
      if (baif == null) {
        break missingId;
      }

      id = R.id.companyName;
      EditText companyName = rootView.findViewById(id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.phone;
      EditText phone = rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.remarks;
      EditText remarks = rootView.findViewById(id);
      if (remarks == null) {
        break missingId;
      }

      id = R.id.sex;
      TextView sex = rootView.findViewById(id);
      if (sex == null) {
        break missingId;
      }

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      // Built only after the null check above, so CommonTitleBinding.bind is never given a missing
      // view.
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      // The cast assumes a LinearLayout root; another root type throws ClassCastException here.
      return new ActivitycreatekehuBinding((LinearLayout) rootView, baif, companyName, img, name,
          phone, remarks, sex, binding_title);
    }
    // Converts the numeric ID to its resource name so the exception reports, for example, a name
    // ending in id/phone instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
