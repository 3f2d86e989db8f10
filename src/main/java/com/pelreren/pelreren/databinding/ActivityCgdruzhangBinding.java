/*
 * Turns the activity_cgdruzhang layout into one object of typed views: an image, a nested linear
 * layout, a RecyclerView inside a SmartRefreshLayout, two text views and an included title.
 * inflate builds the layout and calls bind on its root. bind resolves seven views in order and
 * wraps the title view in a CommonTitleBinding. A missing ID ends the search with a
 * NullPointerException naming it.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Each public field is final, set once by the constructor from views bind has found.
 */
public final class ActivityCgdruzhangBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView img;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final RecyclerView recy;

  /**
   * Typed SmartRefreshLayout because bind assigns the found view to that type, so the layout must
   * use that class at this ID.
   */
  @NonNull
  public final SmartRefreshLayout refrelayout;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final CommonTitleBinding title;

  private ActivityCgdruzhangBinding(@NonNull LinearLayout rootView, @NonNull ImageView img,
      @NonNull LinearLayout layout2, @NonNull RecyclerView recy,
      @NonNull SmartRefreshLayout refrelayout, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull CommonTitleBinding title) {
    this.rootView = rootView;
    this.img = img;
    this.layout2 = layout2;
    this.recy = recy;
    this.refrelayout = refrelayout;
    this.text1 = text1;
    this.text2 = text2;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCgdruzhangBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCgdruzhangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach true would return the parent instead of this layout's root, so
    // attaching is done by hand. The parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_cgdruzhang, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCgdruzhangBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every null lookup breaks out of this block; reaching the return means all seven views exist.
    missingId: {
      // id is updated before each search so the error path knows which view was missing.
      id = R.id.img;
      ImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.layout2;
      LinearLayout layout2 = rootView.findViewById(id);
      if (layout2 == null) {
        break missingId;
      }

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

      // Kept as a View only long enough to pass it to CommonTitleBinding.bind.
      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      // The cast to LinearLayout fails with ClassCastException if the layout's top view has
      // another type.
      return new ActivityCgdruzhangBinding((LinearLayout) rootView, img, layout2, recy,
          refrelayout, text1, text2, binding_title);
    }
    // If recy were missing, id would hold R.id.recy here, and the message would give that ID's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
