/*
 * Holds typed references to the activity_xiugaiwldan layout: one EditText, two LinearLayouts,
 * three RecyclerViews, three TextViews and the included title bar, all under a LinearLayout root.
 * The inflate overloads create the tree from the layout resource and pass its root to bind, which
 * resolves every child by id in a fixed order. Views are checked one at a time, so a layout
 * lacking any of them yields a NullPointerException naming that id rather than a binding with a
 * null field.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class ActivityXiugaiwldanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edit1;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout3;

  @NonNull
  public final RecyclerView recy;

  @NonNull
  public final RecyclerView recy2;

  @NonNull
  public final RecyclerView recy3;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final CommonTitleBinding title;

  private ActivityXiugaiwldanBinding(@NonNull LinearLayout rootView, @NonNull EditText edit1,
      @NonNull LinearLayout layout1, @NonNull LinearLayout layout3, @NonNull RecyclerView recy,
      @NonNull RecyclerView recy2, @NonNull RecyclerView recy3, @NonNull TextView text1,
      @NonNull TextView text2, @NonNull TextView text3, @NonNull CommonTitleBinding title) {
    this.rootView = rootView;
    this.edit1 = edit1;
    this.layout1 = layout1;
    this.layout3 = layout3;
    this.recy = recy;
    this.recy2 = recy2;
    this.recy3 = recy3;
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
  public static ActivityXiugaiwldanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityXiugaiwldanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_xiugaiwldan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityXiugaiwldanBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is reassigned before every lookup, so when a check breaks out of this block it still
    // holds the id that failed; the order of these lookups decides which id is reported if several
    // are missing.
    missingId: {
      id = R.id.edit1;
      EditText edit1 = rootView.findViewById(id);
      if (edit1 == null) {
        break missingId;
      }

      id = R.id.layout1;
      LinearLayout layout1 = rootView.findViewById(id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout3;
      LinearLayout layout3 = rootView.findViewById(id);
      if (layout3 == null) {
        break missingId;
      }

      id = R.id.recy;
      RecyclerView recy = rootView.findViewById(id);
      if (recy == null) {
        break missingId;
      }

      id = R.id.recy2;
      RecyclerView recy2 = rootView.findViewById(id);
      if (recy2 == null) {
        break missingId;
      }

      id = R.id.recy3;
      RecyclerView recy3 = rootView.findViewById(id);
      if (recy3 == null) {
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

      // The title entry is fetched as a plain View and its typed access comes from
      // CommonTitleBinding.bind; any exception thrown there passes straight out of this method.
      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      // The root itself is cast to LinearLayout, so a root of any other type fails here with a
      // ClassCastException, after every child lookup has already succeeded.
      return new ActivityXiugaiwldanBinding((LinearLayout) rootView, edit1, layout1, layout3, recy,
          recy2, recy3, text1, text2, text3, binding_title);
    }
    // Turns the numeric id into its resource name, for example "<package>:id/recy2" if recy2 was
    // the first missing view, so the message identifies the view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
