/*
 * Holds direct references to the views of the activityuserguanli layout, so callers reach them as
 * fields instead of looking them up again. Either inflate overload builds the view tree and hands
 * its root to bind. bind finds each required view by id in a fixed order, wraps the title view in
 * its own CommonTitleBinding, and passes everything to the private constructor. A binding exists
 * only when every view was found; the first absent id stops the lookup and is named in a
 * NullPointerException. All fields are final, so a binding stays tied to the one view tree it was
 * built from.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class ActivityuserguanliBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as LinearLayout rather
   * than as a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView confirmCount;

  @NonNull
  public final TextView inJobCount;

  @NonNull
  public final TextView inSalesManCount;

  @NonNull
  public final RelativeLayout layout1;

  @NonNull
  public final RelativeLayout layout2;

  @NonNull
  public final RelativeLayout layout3;

  @NonNull
  public final RelativeLayout layout4;

  @NonNull
  public final RelativeLayout layout5;

  @NonNull
  public final RelativeLayout layout6;

  @NonNull
  public final RelativeLayout layout7;

  @NonNull
  public final ImageView moreUser;

  @NonNull
  public final TextView onSalesManCount;

  @NonNull
  public final TextView outJobCount;

  @NonNull
  public final TextView outSalesManCount;

  @NonNull
  public final TextView strangeCount;

  /**
   * This is not a view but the nested binding for the view found under R.id.title, built in bind
   * before this object is constructed.
   */
  @NonNull
  public final CommonTitleBinding title;

  /**
   * Private so that instances come only from bind, which has already checked that none of these
   * arguments is null.
   */
  private ActivityuserguanliBinding(@NonNull LinearLayout rootView,
      @NonNull TextView confirmCount, @NonNull TextView inJobCount,
      @NonNull TextView inSalesManCount, @NonNull RelativeLayout layout1,
      @NonNull RelativeLayout layout2, @NonNull RelativeLayout layout3,
      @NonNull RelativeLayout layout4, @NonNull RelativeLayout layout5,
      @NonNull RelativeLayout layout6, @NonNull RelativeLayout layout7,
      @NonNull ImageView moreUser, @NonNull TextView onSalesManCount,
      @NonNull TextView outJobCount, @NonNull TextView outSalesManCount,
      @NonNull TextView strangeCount, @NonNull CommonTitleBinding title) {
    this.rootView = rootView;
    this.confirmCount = confirmCount;
    this.inJobCount = inJobCount;
    this.inSalesManCount = inSalesManCount;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.layout3 = layout3;
    this.layout4 = layout4;
    this.layout5 = layout5;
    this.layout6 = layout6;
    this.layout7 = layout7;
    this.moreUser = moreUser;
    this.onSalesManCount = onSalesManCount;
    this.outJobCount = outJobCount;
    this.outSalesManCount = outSalesManCount;
    this.strangeCount = strangeCount;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityuserguanliBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityuserguanliBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent only supplies layout parameters for the
    // root, and attaching is done below by addView. attachToParent may be true only with a
    // non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.activityuserguanli, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityuserguanliBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each step sets id before its lookup and breaks out of this block on the first null. The
    // block ends in a return, so the code after it runs only for a missing view. For example, if
    // layout3 and moreUser are both absent, the lookup stops at layout3 and only that id is
    // reported.
    missingId: {
      id = R.id.confirmCount;
      TextView confirmCount = rootView.findViewById(id);
      if (confirmCount == null) {
        break missingId;
      }

      id = R.id.inJobCount;
      TextView inJobCount = rootView.findViewById(id);
      if (inJobCount == null) {
        break missingId;
      }

      id = R.id.inSalesManCount;
      TextView inSalesManCount = rootView.findViewById(id);
      if (inSalesManCount == null) {
        break missingId;
      }

      id = R.id.layout1;
      RelativeLayout layout1 = rootView.findViewById(id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout2;
      RelativeLayout layout2 = rootView.findViewById(id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.layout3;
      RelativeLayout layout3 = rootView.findViewById(id);
      if (layout3 == null) {
        break missingId;
      }

      id = R.id.layout4;
      RelativeLayout layout4 = rootView.findViewById(id);
      if (layout4 == null) {
        break missingId;
      }

      id = R.id.layout5;
      RelativeLayout layout5 = rootView.findViewById(id);
      if (layout5 == null) {
        break missingId;
      }

      id = R.id.layout6;
      RelativeLayout layout6 = rootView.findViewById(id);
      if (layout6 == null) {
        break missingId;
      }

      id = R.id.layout7;
      RelativeLayout layout7 = rootView.findViewById(id);
      if (layout7 == null) {
        break missingId;
      }

      id = R.id.moreUser;
      ImageView moreUser = rootView.findViewById(id);
      if (moreUser == null) {
        break missingId;
      }

      id = R.id.onSalesManCount;
      TextView onSalesManCount = rootView.findViewById(id);
      if (onSalesManCount == null) {
        break missingId;
      }

      id = R.id.outJobCount;
      TextView outJobCount = rootView.findViewById(id);
      if (outJobCount == null) {
        break missingId;
      }

      id = R.id.outSalesManCount;
      TextView outSalesManCount = rootView.findViewById(id);
      if (outSalesManCount == null) {
        break missingId;
      }

      id = R.id.strangeCount;
      TextView strangeCount = rootView.findViewById(id);
      if (strangeCount == null) {
        break missingId;
      }

      id = R.id.title;
      // Looked up as a plain View because it is handed to CommonTitleBinding.bind rather than kept
      // as a widget field.
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      // The cast requires rootView to be a LinearLayout; any other root type throws
      // ClassCastException here, even when every id was found.
      return new ActivityuserguanliBinding((LinearLayout) rootView, confirmCount, inJobCount,
          inSalesManCount, layout1, layout2, layout3, layout4, layout5, layout6, layout7, moreUser,
          onSalesManCount, outJobCount, outSalesManCount, strangeCount, binding_title);
    }
    // Turns the numeric id into its resource name in the package:type/entry form, so the message
    // names the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
