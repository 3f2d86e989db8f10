/*
 * Wraps the activitywuliaoinfo layout and hands out typed references to its views, so callers
 * avoid repeated id lookups. The inflate overloads turn the layout resource into a view tree and
 * pass its root to bind. bind fetches every required view by id and wraps the title block in a
 * CommonTitleBinding. Only after that does it call the private constructor. A binding therefore
 * exists only when every view was found, and the first missing one ends the process with an
 * exception naming its id. All references are final and set once, so a binding stays tied to the
 * tree it was built from.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivitywuliaoinfoBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the view it receives to LinearLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView guige;

  @NonNull
  public final LinearLayout guigeLayout;

  @NonNull
  public final ImageView img1;

  @NonNull
  public final ImageView imgSizeLaunch;

  @NonNull
  public final ImageView imgUnitLaunch;

  @NonNull
  public final ImageView imgUnitLaunch1;

  @NonNull
  public final ImageView imgUnitLaunch2;

  @NonNull
  public final LinearLayout layout4;

  @NonNull
  public final EditText maxUnit;

  @NonNull
  public final EditText minUnit;

  @NonNull
  public final TextView minuntil;

  @NonNull
  public final EditText name;

  @NonNull
  public final SmartRefreshLayout refrelayout;

  @NonNull
  public final LinearLayout saolayout;

  @NonNull
  public final TextView saoma;

  @NonNull
  public final EditText size;

  /**
   * Nested binding for the included title block, built from the view with id title rather than
   * holding that view directly.
   */
  @NonNull
  public final CommonTitleBinding title;

  @NonNull
  public final TextView title2;

  @NonNull
  public final EditText unitEdit;

  @NonNull
  public final TextView unitnum;

  /**
   * Only bind calls this constructor, and only after every lookup succeeded, so no field is ever
   * null. Arguments must follow the parameter order exactly: several parameters share a type, so a
   * swap would still compile but cross two fields.
   */
  private ActivitywuliaoinfoBinding(@NonNull LinearLayout rootView, @NonNull TextView guige,
      @NonNull LinearLayout guigeLayout, @NonNull ImageView img1,
      @NonNull ImageView imgSizeLaunch, @NonNull ImageView imgUnitLaunch,
      @NonNull ImageView imgUnitLaunch1, @NonNull ImageView imgUnitLaunch2,
      @NonNull LinearLayout layout4, @NonNull EditText maxUnit, @NonNull EditText minUnit,
      @NonNull TextView minuntil, @NonNull EditText name, @NonNull SmartRefreshLayout refrelayout,
      @NonNull LinearLayout saolayout, @NonNull TextView saoma, @NonNull EditText size,
      @NonNull CommonTitleBinding title, @NonNull TextView title2, @NonNull EditText unitEdit,
      @NonNull TextView unitnum) {
    this.rootView = rootView;
    this.guige = guige;
    this.guigeLayout = guigeLayout;
    this.img1 = img1;
    this.imgSizeLaunch = imgSizeLaunch;
    this.imgUnitLaunch = imgUnitLaunch;
    this.imgUnitLaunch1 = imgUnitLaunch1;
    this.imgUnitLaunch2 = imgUnitLaunch2;
    this.layout4 = layout4;
    this.maxUnit = maxUnit;
    this.minUnit = minUnit;
    this.minuntil = minuntil;
    this.name = name;
    this.refrelayout = refrelayout;
    this.saolayout = saolayout;
    this.saoma = saoma;
    this.size = size;
    this.title = title;
    this.title2 = title2;
    this.unitEdit = unitEdit;
    this.unitnum = unitnum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_ attributes on the root element are not turned into layout
   * params, and the caller has to place the root in a container itself.
   */
  @NonNull
  public static ActivitywuliaoinfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitywuliaoinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but never attaching lets the inflater build the root's layout params for that
    // parent. Attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.activitywuliaoinfo, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every view in the list is required, and there are no optional fields. findViewById searches
   * rootView and its descendants, so any view with a matching id inside the tree is accepted.
   */
  @NonNull
  public static ActivitywuliaoinfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checks run in this fixed order, so when several views are missing only the earliest is
      // reported. For example, if both guige and size are absent, the message names guige.
      id = R.id.guige;
      // findViewById returns through a generic cast. If a view has this id but a different class,
      // this assignment throws ClassCastException rather than yielding null.
      TextView guige = rootView.findViewById(id);
      if (guige == null) {
        break missingId;
      }

      id = R.id.guigeLayout;
      LinearLayout guigeLayout = rootView.findViewById(id);
      if (guigeLayout == null) {
        break missingId;
      }

      id = R.id.img1;
      ImageView img1 = rootView.findViewById(id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.imgSizeLaunch;
      ImageView imgSizeLaunch = rootView.findViewById(id);
      if (imgSizeLaunch == null) {
        break missingId;
      }

      id = R.id.imgUnitLaunch;
      ImageView imgUnitLaunch = rootView.findViewById(id);
      if (imgUnitLaunch == null) {
        break missingId;
      }

      id = R.id.imgUnitLaunch1;
      ImageView imgUnitLaunch1 = rootView.findViewById(id);
      if (imgUnitLaunch1 == null) {
        break missingId;
      }

      id = R.id.imgUnitLaunch2;
      ImageView imgUnitLaunch2 = rootView.findViewById(id);
      if (imgUnitLaunch2 == null) {
        break missingId;
      }

      id = R.id.layout4;
      LinearLayout layout4 = rootView.findViewById(id);
      if (layout4 == null) {
        break missingId;
      }

      id = R.id.maxUnit;
      EditText maxUnit = rootView.findViewById(id);
      if (maxUnit == null) {
        break missingId;
      }

      id = R.id.minUnit;
      EditText minUnit = rootView.findViewById(id);
      if (minUnit == null) {
        break missingId;
      }

      id = R.id.minuntil;
      TextView minuntil = rootView.findViewById(id);
      if (minuntil == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.refrelayout;
      SmartRefreshLayout refrelayout = rootView.findViewById(id);
      if (refrelayout == null) {
        break missingId;
      }

      id = R.id.saolayout;
      LinearLayout saolayout = rootView.findViewById(id);
      if (saolayout == null) {
        break missingId;
      }

      id = R.id.saoma;
      TextView saoma = rootView.findViewById(id);
      if (saoma == null) {
        break missingId;
      }

      id = R.id.size;
      EditText size = rootView.findViewById(id);
      if (size == null) {
        break missingId;
      }

      id = R.id.title;
      // The title view is fetched as a plain View and wrapped at once by CommonTitleBinding.bind,
      // which runs before title2 and the later checks.
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      id = R.id.title2;
      TextView title2 = rootView.findViewById(id);
      if (title2 == null) {
        break missingId;
      }

      id = R.id.unitEdit;
      EditText unitEdit = rootView.findViewById(id);
      if (unitEdit == null) {
        break missingId;
      }

      id = R.id.unitnum;
      TextView unitnum = rootView.findViewById(id);
      if (unitnum == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The cast throws ClassCastException if rootView is
      // not a LinearLayout.
      return new ActivitywuliaoinfoBinding((LinearLayout) rootView, guige, guigeLayout, img1,
          imgSizeLaunch, imgUnitLaunch, imgUnitLaunch1, imgUnitLaunch2, layout4, maxUnit, minUnit,
          minuntil, name, refrelayout, saolayout, saoma, size, binding_title, title2, unitEdit,
          unitnum);
    }
    // getResourceName turns the numeric id back into its package:type/entry name, so a missing
    // guige is reported with a name ending in id/guige.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
