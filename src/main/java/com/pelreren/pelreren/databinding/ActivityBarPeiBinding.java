/*
 * Bundles the activity_bar_pei layout's FrameLayout table, three text views and included title
 * into one object. Both inflate methods create the layout and call bind on its root. bind checks
 * each ID in turn and wraps the title in a CommonTitleBinding. It throws at the first view it
 * cannot find.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class ActivityBarPeiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed FrameLayout because bind assigns the found view to that type; another widget at this ID
   * would fail the cast.
   */
  @NonNull
  public final FrameLayout table;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final CommonTitleBinding title;

  private ActivityBarPeiBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout table,
      @NonNull TextView text1, @NonNull TextView text2, @NonNull TextView text3,
      @NonNull CommonTitleBinding title) {
    this.rootView = rootView;
    this.table = table;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBarPeiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBarPeiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. A true attachToParent calls addView on it, so it
    // must not be null then. Inflating with attach true would return the parent, not the layout
    // root bind expects.
    View root = inflater.inflate(R.layout.activity_bar_pei, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBarPeiBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out skips the return and reaches the throw; id names the view that broke out.
    missingId: {
      id = R.id.table;
      FrameLayout table = rootView.findViewById(id);
      if (table == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = rootView.findViewById(id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = rootView.findViewById(id);
      if (text3 == null) {
        break missingId;
      }

      // Only the included layout's root is needed here; CommonTitleBinding.bind takes it from
      // there.
      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      // The root must be a LinearLayout for this cast to succeed.
      return new ActivityBarPeiBinding((LinearLayout) rootView, table, text1, text2, text3,
          binding_title);
    }
    // If table were absent, the first lookup would break and the message would name the table ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
