/*
 * Holds typed references to the views of the activitychanpininfo layout so callers avoid repeated
 * lookups. Either inflate overload builds the view tree and passes it to bind, or a caller hands
 * an already inflated root straight to bind. bind resolves every required child by ID in a fixed
 * order and builds the instance through the private constructor. The root must be a LinearLayout,
 * and the view under the title ID is wrapped in its own CommonTitleBinding. All fields are final,
 * so an instance is tied to one view tree and a new binding is needed for each tree inflated.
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

/**
 * Implements ViewBinding so generic code can reach the root through getRoot without knowing the
 * concrete layout.
 */
public final class ActivitychanpininfoBinding implements ViewBinding {
  /**
   * Kept private and typed as LinearLayout because bind casts the root to that class; only getRoot
   * exposes it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView categoryText;

  @NonNull
  public final TextView cjunit;

  @NonNull
  public final EditText edit1;

  @NonNull
  public final EditText edit2;

  @NonNull
  public final EditText editSale1;

  @NonNull
  public final TextView guige;

  @NonNull
  public final LinearLayout guigeLayout;

  @NonNull
  public final ImageView img;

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
  public final LinearLayout kclayout;

  @NonNull
  public final LinearLayout layout3;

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
  public final TextView propertyText;

  /**
   * Comes from the SmartRefresh library; bind looks it up with this concrete type, so the layout
   * must declare that widget or a subclass under this ID or the assignment throws
   * ClassCastException.
   */
  @NonNull
  public final SmartRefreshLayout refrelayout;

  @NonNull
  public final LinearLayout saolayout;

  @NonNull
  public final TextView saoma;

  @NonNull
  public final TextView seriesText;

  @NonNull
  public final EditText size;

  @NonNull
  public final TextView text;

  /**
   * Not a plain view: bind passes the view found under the title ID to CommonTitleBinding.bind and
   * stores the nested binding here, so that layout's children are reached through this field.
   */
  @NonNull
  public final CommonTitleBinding title;

  @NonNull
  public final TextView title2;

  @NonNull
  public final EditText unitEdit;

  @NonNull
  public final TextView unitnum;

  @NonNull
  public final View viewline;

  @NonNull
  public final TextView xiaoqitxt;

  /**
   * Private so that instances come only from bind, which has checked every argument for null
   * before construction; the parameter order must match the call at the end of bind.
   */
  private ActivitychanpininfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView categoryText, @NonNull TextView cjunit,
      @NonNull EditText edit1, @NonNull EditText edit2, @NonNull EditText editSale1,
      @NonNull TextView guige, @NonNull LinearLayout guigeLayout, @NonNull ImageView img,
      @NonNull ImageView img1, @NonNull ImageView imgSizeLaunch, @NonNull ImageView imgUnitLaunch,
      @NonNull ImageView imgUnitLaunch1, @NonNull ImageView imgUnitLaunch2,
      @NonNull LinearLayout kclayout, @NonNull LinearLayout layout3, @NonNull LinearLayout layout4,
      @NonNull EditText maxUnit, @NonNull EditText minUnit, @NonNull TextView minuntil,
      @NonNull EditText name, @NonNull TextView propertyText,
      @NonNull SmartRefreshLayout refrelayout, @NonNull LinearLayout saolayout,
      @NonNull TextView saoma, @NonNull TextView seriesText, @NonNull EditText size,
      @NonNull TextView text, @NonNull CommonTitleBinding title, @NonNull TextView title2,
      @NonNull EditText unitEdit, @NonNull TextView unitnum, @NonNull View viewline,
      @NonNull TextView xiaoqitxt) {
    this.rootView = rootView;
    this.categoryText = categoryText;
    this.cjunit = cjunit;
    this.edit1 = edit1;
    this.edit2 = edit2;
    this.editSale1 = editSale1;
    this.guige = guige;
    this.guigeLayout = guigeLayout;
    this.img = img;
    this.img1 = img1;
    this.imgSizeLaunch = imgSizeLaunch;
    this.imgUnitLaunch = imgUnitLaunch;
    this.imgUnitLaunch1 = imgUnitLaunch1;
    this.imgUnitLaunch2 = imgUnitLaunch2;
    this.kclayout = kclayout;
    this.layout3 = layout3;
    this.layout4 = layout4;
    this.maxUnit = maxUnit;
    this.minUnit = minUnit;
    this.minuntil = minuntil;
    this.name = name;
    this.propertyText = propertyText;
    this.refrelayout = refrelayout;
    this.saolayout = saolayout;
    this.saoma = saoma;
    this.seriesText = seriesText;
    this.size = size;
    this.text = text;
    this.title = title;
    this.title2 = title2;
    this.unitEdit = unitEdit;
    this.unitnum = unitnum;
    this.viewline = viewline;
    this.xiaoqitxt = xiaoqitxt;
  }

  /**
   * Returns the root view that bind received, cast to LinearLayout; every field points into the
   * tree under it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload that inflates with no parent and no attachment, so the root gets no
   * layout parameters from a container until a caller adds it somewhere.
   */
  @NonNull
  public static ActivitychanpininfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitychanpininfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when the caller asked for attachment. Passing
    // parent still lets the inflater build layout params for the root, and attaching separately
    // below makes sure bind receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activitychanpininfo, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child ID with findViewById, which searches rootView and all of its descendants,
   * and stops at the first one missing. The checks follow field order, so if both cjunit and name
   * were absent only cjunit would be reported.
   */
  @NonNull
  public static ActivitychanpininfoBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it still holds the ID that failed and the
    // code after the block can name it.
    int id;
    // Labeled block used as a single failure exit: any break skips the return and falls through to
    // the exception, while full success returns from inside the block.
    missingId: {
      id = R.id.categoryText;
      TextView categoryText = rootView.findViewById(id);
      if (categoryText == null) {
        break missingId;
      }

      id = R.id.cjunit;
      TextView cjunit = rootView.findViewById(id);
      if (cjunit == null) {
        break missingId;
      }

      id = R.id.edit1;
      EditText edit1 = rootView.findViewById(id);
      if (edit1 == null) {
        break missingId;
      }

      id = R.id.edit2;
      EditText edit2 = rootView.findViewById(id);
      if (edit2 == null) {
        break missingId;
      }

      id = R.id.editSale1;
      EditText editSale1 = rootView.findViewById(id);
      if (editSale1 == null) {
        break missingId;
      }

      id = R.id.guige;
      TextView guige = rootView.findViewById(id);
      if (guige == null) {
        break missingId;
      }

      id = R.id.guigeLayout;
      LinearLayout guigeLayout = rootView.findViewById(id);
      if (guigeLayout == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = rootView.findViewById(id);
      if (img == null) {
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

      id = R.id.kclayout;
      LinearLayout kclayout = rootView.findViewById(id);
      if (kclayout == null) {
        break missingId;
      }

      id = R.id.layout3;
      LinearLayout layout3 = rootView.findViewById(id);
      if (layout3 == null) {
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

      id = R.id.propertyText;
      TextView propertyText = rootView.findViewById(id);
      if (propertyText == null) {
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

      id = R.id.seriesText;
      TextView seriesText = rootView.findViewById(id);
      if (seriesText == null) {
        break missingId;
      }

      id = R.id.size;
      EditText size = rootView.findViewById(id);
      if (size == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // Typed as plain View because it is not stored directly; it is handed to
      // CommonTitleBinding.bind right after the null check, so the nested binding is built only
      // from a view that exists.
      id = R.id.title;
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

      id = R.id.viewline;
      View viewline = rootView.findViewById(id);
      if (viewline == null) {
        break missingId;
      }

      id = R.id.xiaoqitxt;
      TextView xiaoqitxt = rootView.findViewById(id);
      if (xiaoqitxt == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root of another type, even when
      // every child ID was found.
      return new ActivitychanpininfoBinding((LinearLayout) rootView, categoryText,
          cjunit, edit1, edit2, editSale1, guige, guigeLayout, img, img1, imgSizeLaunch,
          imgUnitLaunch, imgUnitLaunch1, imgUnitLaunch2, kclayout, layout3, layout4, maxUnit,
          minUnit, minuntil, name, propertyText, refrelayout, saolayout, saoma, seriesText, size,
          text, binding_title, title2, unitEdit, unitnum, viewline, xiaoqitxt);
    }
    // getResourceName turns the numeric ID into its full name in the form package:id/entry, for
    // example ending in id/cjunit when that view is absent. The local variable may share the
    // label's name because Java keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails with a readable message instead of storing a null field, so no instance exists with a
    // missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
