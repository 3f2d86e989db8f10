/*
 * Binds the activitychanpinshaixuan layout, whose root must be a LinearLayout, to typed fields:
 * three RecyclerViews, three LinearLayouts, three TextViews and a nested CommonTitleBinding for
 * the title view. The inflate overloads create the tree and hand it to bind. bind looks up the IDs
 * in field order and either returns a complete instance or throws, naming the first ID it did not
 * find.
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

public final class ActivitychanpinshaixuanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recy;

  @NonNull
  public final RecyclerView recy2;

  @NonNull
  public final RecyclerView recy3;

  @NonNull
  public final LinearLayout shengSearch;

  @NonNull
  public final LinearLayout shiSearch;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  /**
   * Holds the binding built by CommonTitleBinding.bind from the view under R.id.title, not the
   * view itself.
   */
  @NonNull
  public final CommonTitleBinding title;

  @NonNull
  public final LinearLayout xianSearch;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field is ever null.
   */
  private ActivitychanpinshaixuanBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recy, @NonNull RecyclerView recy2, @NonNull RecyclerView recy3,
      @NonNull LinearLayout shengSearch, @NonNull LinearLayout shiSearch, @NonNull TextView text1,
      @NonNull TextView text2, @NonNull TextView text3, @NonNull CommonTitleBinding title,
      @NonNull LinearLayout xianSearch) {
    this.rootView = rootView;
    this.recy = recy;
    this.recy2 = recy2;
    this.recy3 = recy3;
    this.shengSearch = shengSearch;
    this.shiSearch = shiSearch;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.title = title;
    this.xianSearch = xianSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitychanpinshaixuanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must not be null. The root is inflated unattached and added
   * afterwards so that bind gets the layout root, not the parent.
   */
  @NonNull
  public static ActivitychanpinshaixuanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activitychanpinshaixuan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If, say, recy2 is missing, recy passes, id becomes R.id.recy2, the lookup returns null and
   * control breaks to the exception, so recy3 and the later IDs are never checked.
   */
  @NonNull
  public static ActivitychanpinshaixuanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      id = R.id.shengSearch;
      LinearLayout shengSearch = rootView.findViewById(id);
      if (shengSearch == null) {
        break missingId;
      }

      id = R.id.shiSearch;
      LinearLayout shiSearch = rootView.findViewById(id);
      if (shiSearch == null) {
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

      // Taken as a plain View and turned into a nested binding only once it is known to exist.
      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      id = R.id.xianSearch;
      LinearLayout xianSearch = rootView.findViewById(id);
      if (xianSearch == null) {
        break missingId;
      }

      // Casting the root to LinearLayout fails with ClassCastException if the inflated root is
      // another type.
      return new ActivitychanpinshaixuanBinding((LinearLayout) rootView, recy, recy2, recy3,
          shengSearch, shiSearch, text1, text2, text3, binding_title, xianSearch);
    }
    // id still holds the failing ID here, since each step sets it before its lookup; the resource
    // name makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
