/*
 * Maps the activityfuwuinfo layout to a binding with four EditTexts, a LinearLayout named
 * moodLayout and an included title, so screen code reads its input fields without its own lookups.
 * An instance comes from inflate, or straight from bind on an already inflated tree. bind fails
 * fast on the first absent id, checking contentEve, edit1, edit2, edit3, moodLayout and then
 * title.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class ActivityfuwuinfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText contentEve;

  @NonNull
  public final EditText edit1;

  @NonNull
  public final EditText edit2;

  @NonNull
  public final EditText edit3;

  @NonNull
  public final LinearLayout moodLayout;

  @NonNull
  public final CommonTitleBinding title;

  private ActivityfuwuinfoBinding(@NonNull LinearLayout rootView, @NonNull EditText contentEve,
      @NonNull EditText edit1, @NonNull EditText edit2, @NonNull EditText edit3,
      @NonNull LinearLayout moodLayout, @NonNull CommonTitleBinding title) {
    this.rootView = rootView;
    this.contentEve = contentEve;
    this.edit1 = edit1;
    this.edit2 = edit2;
    this.edit3 = edit3;
    this.moodLayout = moodLayout;
    this.title = title;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers get the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityfuwuinfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false, the root takes layout params from parent without becoming its
   * child, which suits callers that add it themselves later.
   */
  @NonNull
  public static ActivityfuwuinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activityfuwuinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityfuwuinfoBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.contentEve;
      EditText contentEve = rootView.findViewById(id);
      if (contentEve == null) {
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

      id = R.id.moodLayout;
      LinearLayout moodLayout = rootView.findViewById(id);
      if (moodLayout == null) {
        break missingId;
      }

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      // Runs only after all five plain views were found; the included layout's own children are
      // resolved inside CommonTitleBinding.bind.
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      return new ActivityfuwuinfoBinding((LinearLayout) rootView, contentEve, edit1, edit2, edit3,
          moodLayout, binding_title);
    }
    // getResourceName turns the saved id into a readable name of the form package:id/entry, for
    // example ending in id/edit3 when only edit3 is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
