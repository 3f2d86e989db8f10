/*
 * Wraps one inflated sckdtitleselectproduct layout, exposing its LinearLayout root plus two
 * TextViews, an EditText and a nested LinearLayout as final fields. Both inflate overloads end in
 * bind, which resolves the four children in a fixed order and either returns a fully populated
 * object or throws. Holders of an instance therefore never need null checks on these fields.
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
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class SckdtitleselectproductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView beizhu;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final EditText remarks;

  @NonNull
  public final TextView text1;

  private SckdtitleselectproductBinding(@NonNull LinearLayout rootView, @NonNull TextView beizhu,
      @NonNull LinearLayout layout1, @NonNull EditText remarks, @NonNull TextView text1) {
    this.rootView = rootView;
    this.beizhu = beizhu;
    this.layout1 = layout1;
    this.remarks = remarks;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SckdtitleselectproductBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no layout params from a container, and the root stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SckdtitleselectproductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sckdtitleselectproduct, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SckdtitleselectproductBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Ids are tried alphabetically: beizhu, layout1, remarks, text1. If both remarks and text1 are
    // absent, the block stops at remarks and only that name is reported.
    missingId: {
      id = R.id.beizhu;
      TextView beizhu = rootView.findViewById(id);
      if (beizhu == null) {
        break missingId;
      }

      id = R.id.layout1;
      LinearLayout layout1 = rootView.findViewById(id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.remarks;
      EditText remarks = rootView.findViewById(id);
      if (remarks == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; binding any other root type throws
      // ClassCastException here, after all four lookups succeed.
      return new SckdtitleselectproductBinding((LinearLayout) rootView, beizhu, layout1, remarks,
          text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
