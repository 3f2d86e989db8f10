/*
 * Holds the activity_caseproadd layout's edit field and included title as typed fields. inflate
 * builds the layout and hands its root to bind, which finds both views by ID. It wraps the title
 * in a CommonTitleBinding and throws, naming the ID, if either view is missing.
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

public final class ActivityCaseproaddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edit1;

  @NonNull
  public final CommonTitleBinding title;

  private ActivityCaseproaddBinding(@NonNull LinearLayout rootView, @NonNull EditText edit1,
      @NonNull CommonTitleBinding title) {
    this.rootView = rootView;
    this.edit1 = edit1;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCaseproaddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCaseproaddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the branch below, since inflate with attach true would return the
    // parent, not the root. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_caseproadd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCaseproaddBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Either lookup returning null leaves the block; the return runs only when both views exist.
    missingId: {
      id = R.id.edit1;
      EditText edit1 = rootView.findViewById(id);
      if (edit1 == null) {
        break missingId;
      }

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      // The cast needs a LinearLayout at the layout root and throws ClassCastException otherwise.
      return new ActivityCaseproaddBinding((LinearLayout) rootView, edit1, binding_title);
    }
    // With edit1 missing the loop breaks at once, and the message names edit1's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
