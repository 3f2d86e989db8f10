/*
 * Binds the activity_login layout: account and password fields, their clear and show icons, a back
 * image, a header image, a checkbox, a RelativeLayout, two text views and a LongPressTextView.
 * inflate builds the tree and passes its root to bind, which finds each view by id in a fixed
 * order and casts it to its declared class. If a view is absent, the first missing id is reported
 * in a NullPointerException and no binding is returned. A view of the wrong class fails with
 * ClassCastException instead.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.utils.LongPressTextView;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText account;

  @NonNull
  public final ImageView accountDel;

  @NonNull
  public final ImageView back;

  /**
   * Typed as the app's own LongPressTextView class, so the view under R.id.btnlogin must be that
   * class or a subclass of it.
   */
  @NonNull
  public final LongPressTextView btnlogin;

  @NonNull
  public final CheckBox checkbox1;

  @NonNull
  public final ImageView headimg;

  /**
   * A RelativeLayout here, unlike the LinearLayout fields of the same name in other bindings; each
   * binding's types follow its own layout.
   */
  @NonNull
  public final RelativeLayout layout1;

  @NonNull
  public final EditText password;

  @NonNull
  public final ImageView passworddel;

  @NonNull
  public final ImageView passwordsee;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull EditText account,
      @NonNull ImageView accountDel, @NonNull ImageView back, @NonNull LongPressTextView btnlogin,
      @NonNull CheckBox checkbox1, @NonNull ImageView headimg, @NonNull RelativeLayout layout1,
      @NonNull EditText password, @NonNull ImageView passworddel, @NonNull ImageView passwordsee,
      @NonNull TextView text1, @NonNull TextView text2) {
    this.rootView = rootView;
    this.account = account;
    this.accountDel = accountDel;
    this.back = back;
    this.btnlogin = btnlogin;
    this.checkbox1 = checkbox1;
    this.headimg = headimg;
    this.layout1 = layout1;
    this.password = password;
    this.passworddel = passworddel;
    this.passwordsee = passwordsee;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Lookups start with account and follow this order, so if account and password are both
      // missing, the message names account.
      id = R.id.account;
      EditText account = (EditText) rootView.findViewById(id);
      if (account == null) {
        break missingId;
      }

      id = R.id.account_del;
      ImageView accountDel = (ImageView) rootView.findViewById(id);
      if (accountDel == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = (ImageView) rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btnlogin;
      // The cast runs before the null check, but casting null succeeds, so a missing btnlogin
      // still takes the break; only a present view of another class throws ClassCastException.
      LongPressTextView btnlogin = (LongPressTextView) rootView.findViewById(id);
      if (btnlogin == null) {
        break missingId;
      }

      id = R.id.checkbox1;
      CheckBox checkbox1 = (CheckBox) rootView.findViewById(id);
      if (checkbox1 == null) {
        break missingId;
      }

      id = R.id.headimg;
      ImageView headimg = (ImageView) rootView.findViewById(id);
      if (headimg == null) {
        break missingId;
      }

      id = R.id.layout1;
      RelativeLayout layout1 = (RelativeLayout) rootView.findViewById(id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = (EditText) rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }

      id = R.id.passworddel;
      ImageView passworddel = (ImageView) rootView.findViewById(id);
      if (passworddel == null) {
        break missingId;
      }

      id = R.id.passwordsee;
      ImageView passwordsee = (ImageView) rootView.findViewById(id);
      if (passwordsee == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = (TextView) rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = (TextView) rootView.findViewById(id);
      if (text2 == null) {
        break missingId;
      }

      // Every argument has passed its null check by this point; the root cast needs a LinearLayout
      // root.
      return new ActivityLoginBinding((LinearLayout) rootView, account, accountDel, back, btnlogin,
          checkbox1, headimg, layout1, password, passworddel, passwordsee, text1, text2);
    }
    // The failed id is turned into its package:type/entry name; a missing passwordsee is reported
    // as id/passwordsee.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
