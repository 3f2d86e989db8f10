/*
 * Binds the activitychanpinbianji layout: five EditTexts, four TextViews, four ImageViews, two
 * LinearLayouts, a SmartRefreshLayout and the included title bar, all under a LinearLayout root.
 * Both inflate overloads end in bind, which resolves all seventeen children one by one and either
 * builds the binding or throws a NullPointerException naming the first absent id. The fields are
 * final and set once in the private constructor, so a binding always reflects the views found at
 * bind time.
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

public final class ActivitychanpinbianjiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView guige;

  @NonNull
  public final LinearLayout guigeLayout;

  @NonNull
  public final ImageView imgSizeLaunch;

  @NonNull
  public final ImageView imgUnitLaunch;

  /**
   * imgUnitLaunch, imgUnitLaunch1 and imgUnitLaunch2 are three distinct views with separate ids;
   * bind checks them in that order.
   */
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

  /**
   * minuntil is a TextView while minUnit is an EditText; the names differ only slightly but refer
   * to separate ids and views.
   */
  @NonNull
  public final TextView minuntil;

  @NonNull
  public final EditText name;

  @NonNull
  public final SmartRefreshLayout refrelayout;

  @NonNull
  public final EditText size;

  @NonNull
  public final CommonTitleBinding title;

  @NonNull
  public final TextView title2;

  @NonNull
  public final EditText unitEdit;

  @NonNull
  public final TextView unitnum;

  /**
   * The parameter order matches the field order, and several parameters share a type (five
   * EditTexts, four ImageViews), so the call at the end of bind must keep this order or views
   * would land in the wrong fields without any compile error.
   */
  private ActivitychanpinbianjiBinding(@NonNull LinearLayout rootView, @NonNull TextView guige,
      @NonNull LinearLayout guigeLayout, @NonNull ImageView imgSizeLaunch,
      @NonNull ImageView imgUnitLaunch, @NonNull ImageView imgUnitLaunch1,
      @NonNull ImageView imgUnitLaunch2, @NonNull LinearLayout layout4, @NonNull EditText maxUnit,
      @NonNull EditText minUnit, @NonNull TextView minuntil, @NonNull EditText name,
      @NonNull SmartRefreshLayout refrelayout, @NonNull EditText size,
      @NonNull CommonTitleBinding title, @NonNull TextView title2, @NonNull EditText unitEdit,
      @NonNull TextView unitnum) {
    this.rootView = rootView;
    this.guige = guige;
    this.guigeLayout = guigeLayout;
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

  @NonNull
  public static ActivitychanpinbianjiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitychanpinbianjiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; attachment is done in the branch below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activitychanpinbianji, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitychanpinbianjiBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id tracks the lookup in progress; the seventeen checks run in alphabetical id order, so a
    // layout missing both size and name reports name, because name is checked first.
    missingId: {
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

      id = R.id.size;
      EditText size = rootView.findViewById(id);
      if (size == null) {
        break missingId;
      }

      // The included title is bound between size and title2, so an exception from
      // CommonTitleBinding.bind stops title2, unitEdit and unitnum from ever being looked up.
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

      return new ActivitychanpinbianjiBinding((LinearLayout) rootView, guige, guigeLayout,
          imgSizeLaunch, imgUnitLaunch, imgUnitLaunch1, imgUnitLaunch2, layout4, maxUnit, minUnit,
          minuntil, name, refrelayout, size, binding_title, title2, unitEdit, unitnum);
    }
    // Only a break out of the labeled block reaches here; getResourceName turns, for example, the
    // unitnum id into a name ending in "id/unitnum" for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
