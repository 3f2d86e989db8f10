/*
 * Binds the adapter_chanpingl layout, a LinearLayout root with nineteen required child views (two
 * LinearLayouts and seventeen TextViews), into one object that has a public final field for each
 * view. inflate builds the view tree and passes its root to bind. bind looks up each child by ID
 * once, then either returns a fully populated instance or throws with the first ID it could not
 * find. Callers read the fields instead of calling findViewById themselves.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

/**
 * A view binding class for the layout {@code res/layout/adapter_chanpingl.xml}.
 */
public final class AdapterChanpinglBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as LinearLayout,
   * matching the cast made in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public view field is assigned once, from a lookup that bind has already checked for
   * null, so no field of a constructed instance is null.
   */
  @NonNull
  public final TextView isAudit;

  @NonNull
  public final TextView isHaveBom;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final TextView text5;

  @NonNull
  public final TextView text6;

  @NonNull
  public final TextView text61;

  @NonNull
  public final TextView text7;

  @NonNull
  public final TextView text71;

  @NonNull
  public final TextView text71Title;

  @NonNull
  public final TextView text7Title;

  @NonNull
  public final TextView text8;

  @NonNull
  public final TextView text81;

  @NonNull
  public final TextView text9;

  @NonNull
  public final TextView text91;

  /**
   * Private, so instances come only from bind, after all nineteen arguments have passed their null
   * checks.
   */
  private AdapterChanpinglBinding(@NonNull LinearLayout rootView, @NonNull TextView isAudit,
      @NonNull TextView isHaveBom, @NonNull LinearLayout layout1, @NonNull LinearLayout layout2,
      @NonNull TextView text1, @NonNull TextView text2, @NonNull TextView text3,
      @NonNull TextView text4, @NonNull TextView text5, @NonNull TextView text6,
      @NonNull TextView text61, @NonNull TextView text7, @NonNull TextView text71,
      @NonNull TextView text71Title, @NonNull TextView text7Title, @NonNull TextView text8,
      @NonNull TextView text81, @NonNull TextView text9, @NonNull TextView text91) {
    this.rootView = rootView;
    this.isAudit = isAudit;
    this.isHaveBom = isHaveBom;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.text6 = text6;
    this.text61 = text61;
    this.text7 = text7;
    this.text71 = text71;
    this.text71Title = text71Title;
    this.text7Title = text7Title;
    this.text8 = text8;
    this.text81 = text81;
    this.text9 = text9;
    this.text91 = text91;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterChanpinglBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build the root's layout params from, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterChanpinglBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params that suit that container.
    // Attachment is left to the addView below, so the inflater itself never attaches the view.
    View root = inflater.inflate(R.layout.adapter_chanpingl, parent, false);
    // Attaching here rather than in the inflater keeps the inflated layout as the root handed to
    // bind; an inflater that attaches returns the parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterChanpinglBinding bind(@NonNull View rootView) {
    // Assigned before each findViewById, so after a break it holds the ID of the view that was
    // missing.
    int id;
    // Each break leaves the labeled block and skips the return, falling through to the exception.
    // Reaching the end of the block means all nineteen lookups succeeded.
    missingId: {
      id = R.id.isAudit;
      TextView isAudit = rootView.findViewById(id);
      if (isAudit == null) {
        break missingId;
      }

      id = R.id.isHaveBom;
      TextView isHaveBom = rootView.findViewById(id);
      if (isHaveBom == null) {
        break missingId;
      }

      id = R.id.layout1;
      LinearLayout layout1 = rootView.findViewById(id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout2;
      LinearLayout layout2 = rootView.findViewById(id);
      if (layout2 == null) {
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

      id = R.id.text4;
      TextView text4 = rootView.findViewById(id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.text5;
      TextView text5 = rootView.findViewById(id);
      if (text5 == null) {
        break missingId;
      }

      id = R.id.text6;
      TextView text6 = rootView.findViewById(id);
      if (text6 == null) {
        break missingId;
      }

      id = R.id.text61;
      TextView text61 = rootView.findViewById(id);
      if (text61 == null) {
        break missingId;
      }

      id = R.id.text7;
      TextView text7 = rootView.findViewById(id);
      if (text7 == null) {
        break missingId;
      }

      id = R.id.text71;
      TextView text71 = rootView.findViewById(id);
      if (text71 == null) {
        break missingId;
      }

      id = R.id.text71Title;
      TextView text71Title = rootView.findViewById(id);
      if (text71Title == null) {
        break missingId;
      }

      // Checks run in this fixed order and stop at the first failure. If text71Title and
      // text7Title were both absent, only text71Title would be reported.
      id = R.id.text7Title;
      TextView text7Title = rootView.findViewById(id);
      if (text7Title == null) {
        break missingId;
      }

      id = R.id.text8;
      TextView text8 = rootView.findViewById(id);
      if (text8 == null) {
        break missingId;
      }

      id = R.id.text81;
      TextView text81 = rootView.findViewById(id);
      if (text81 == null) {
        break missingId;
      }

      id = R.id.text9;
      TextView text9 = rootView.findViewById(id);
      if (text9 == null) {
        break missingId;
      }

      id = R.id.text91;
      TextView text91 = rootView.findViewById(id);
      if (text91 == null) {
        break missingId;
      }

      // The cast expects the layout's root element to be a LinearLayout; any other root fails here
      // with a ClassCastException rather than the missing-ID exception.
      return new AdapterChanpinglBinding((LinearLayout) rootView, isAudit, isHaveBom, layout1,
          layout2, text1, text2, text3, text4, text5, text6, text61, text7, text71, text71Title,
          text7Title, text8, text81, text9, text91);
    }
    // Converts the numeric ID into its full resource name, in the form package:id/entry, so the
    // message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
