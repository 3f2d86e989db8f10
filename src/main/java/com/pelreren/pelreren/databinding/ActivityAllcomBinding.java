/*
 * Binds the activity_allcom layout: a RecyclerView, a SmartRefreshLayout, one text view, and two
 * included layouts, a search view and a title. inflate builds the layout and passes its root to
 * bind. bind finds each view by ID in order and wraps both included layouts in their own binding
 * classes. A missing ID ends the search with a NullPointerException naming it.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityAllcomBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout there, and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recy;

  @NonNull
  public final SmartRefreshLayout refrelayout;

  /**
   * A CommonSearchBinding made from the view with ID searchview; callers reach the search view's
   * parts through it.
   */
  @NonNull
  public final CommonSearchBinding searchview;

  @NonNull
  public final TextView text1;

  @NonNull
  public final CommonTitleBinding title;

  private ActivityAllcomBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recy,
      @NonNull SmartRefreshLayout refrelayout, @NonNull CommonSearchBinding searchview,
      @NonNull TextView text1, @NonNull CommonTitleBinding title) {
    this.rootView = rootView;
    this.recy = recy;
    this.refrelayout = refrelayout;
    this.searchview = searchview;
    this.text1 = text1;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAllcomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAllcomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false because inflating with attach true returns the parent rather than the
    // layout root bind needs. A true attachToParent then adds the root to the parent, which must
    // be non-null.
    View root = inflater.inflate(R.layout.activity_allcom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAllcomBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block; only a full set of views reaches the
    // constructor.
    missingId: {
      id = R.id.recy;
      RecyclerView recy = rootView.findViewById(id);
      if (recy == null) {
        break missingId;
      }

      id = R.id.refrelayout;
      SmartRefreshLayout refrelayout = rootView.findViewById(id);
      if (refrelayout == null) {
        break missingId;
      }

      // Looked up as a plain View; only CommonSearchBinding.bind below uses it.
      id = R.id.searchview;
      View searchview = rootView.findViewById(id);
      if (searchview == null) {
        break missingId;
      }
      CommonSearchBinding binding_searchview = CommonSearchBinding.bind(searchview);

      id = R.id.text1;
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityAllcomBinding((LinearLayout) rootView, recy, refrelayout, binding_searchview, text1, binding_title);
    }
    // id still holds the last ID tried, the missing one; its resource name becomes part of the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
