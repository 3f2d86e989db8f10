/*
 * Binds the patch_mine tree, a large screen whose LinearLayout root holds 28 typed children:
 * LinearLayouts, RelativeLayouts, ImageViews, TextViews and one SmartRefreshLayout from the scwang
 * library. Both inflate overloads funnel into bind. bind resolves the children one id at a time
 * inside a labeled block and calls the constructor only after every lookup succeeds. Otherwise a
 * single throw at the end reports the id that failed first. Once built, the binding never changes
 * which views it refers to.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class PatchMineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout adminLayout;

  @NonNull
  public final LinearLayout clientLayout;

  @NonNull
  public final TextView expense;

  @NonNull
  public final LinearLayout fenbuLayout;

  @NonNull
  public final ImageView headimg;

  @NonNull
  public final LinearLayout holidayLayout;

  @NonNull
  public final ImageView img;

  @NonNull
  public final RelativeLayout kfzLayout;

  @NonNull
  public final TextView mobile;

  @NonNull
  public final ImageView moreMyOrder;

  @NonNull
  public final ImageView moreUser;

  @NonNull
  public final ImageView moreUser1;

  @NonNull
  public final ImageView morekfz;

  @NonNull
  public final LinearLayout noConfirmLayout;

  @NonNull
  public final LinearLayout orderLayout;

  @NonNull
  public final TextView pointSuperAdmin;

  @NonNull
  public final LinearLayout productLayout;

  @NonNull
  public final TextView redMyOrderPoint;

  @NonNull
  public final TextView redPoint;

  @NonNull
  public final TextView redPoint2;

  /**
   * The only field typed from the scwang refresh library; the element with id refrelayout must be
   * that class or a subclass.
   */
  @NonNull
  public final SmartRefreshLayout refrelayout;

  @NonNull
  public final LinearLayout roleLayout;

  @NonNull
  public final RelativeLayout superAdminLayout;

  @NonNull
  public final TextView text12;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout userInfoLayout;

  @NonNull
  public final TextView userName;

  @NonNull
  public final LinearLayout workLayout;

  /**
   * Parameters come in long runs of the same types, so the compiler cannot catch two same-typed
   * arguments swapped in the call from bind. The argument order there must follow this parameter
   * list exactly.
   */
  private PatchMineBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout adminLayout,
      @NonNull LinearLayout clientLayout, @NonNull TextView expense,
      @NonNull LinearLayout fenbuLayout, @NonNull ImageView headimg,
      @NonNull LinearLayout holidayLayout, @NonNull ImageView img,
      @NonNull RelativeLayout kfzLayout, @NonNull TextView mobile, @NonNull ImageView moreMyOrder,
      @NonNull ImageView moreUser, @NonNull ImageView moreUser1, @NonNull ImageView morekfz,
      @NonNull LinearLayout noConfirmLayout, @NonNull LinearLayout orderLayout,
      @NonNull TextView pointSuperAdmin, @NonNull LinearLayout productLayout,
      @NonNull TextView redMyOrderPoint, @NonNull TextView redPoint, @NonNull TextView redPoint2,
      @NonNull SmartRefreshLayout refrelayout, @NonNull LinearLayout roleLayout,
      @NonNull RelativeLayout superAdminLayout, @NonNull TextView text12, @NonNull TextView title,
      @NonNull RelativeLayout userInfoLayout, @NonNull TextView userName,
      @NonNull LinearLayout workLayout) {
    // Every field is final and assigned once here, so the binding keeps pointing at the views
    // found at bind time; a fresh inflate produces new views and needs a new binding.
    this.rootView = rootView;
    this.adminLayout = adminLayout;
    this.clientLayout = clientLayout;
    this.expense = expense;
    this.fenbuLayout = fenbuLayout;
    this.headimg = headimg;
    this.holidayLayout = holidayLayout;
    this.img = img;
    this.kfzLayout = kfzLayout;
    this.mobile = mobile;
    this.moreMyOrder = moreMyOrder;
    this.moreUser = moreUser;
    this.moreUser1 = moreUser1;
    this.morekfz = morekfz;
    this.noConfirmLayout = noConfirmLayout;
    this.orderLayout = orderLayout;
    this.pointSuperAdmin = pointSuperAdmin;
    this.productLayout = productLayout;
    this.redMyOrderPoint = redMyOrderPoint;
    this.redPoint = redPoint;
    this.redPoint2 = redPoint2;
    this.refrelayout = refrelayout;
    this.roleLayout = roleLayout;
    this.superAdminLayout = superAdminLayout;
    this.text12 = text12;
    this.title = title;
    this.userInfoLayout = userInfoLayout;
    this.userName = userName;
    this.workLayout = workLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PatchMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PatchMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the root, not the parent; when attachToParent is
    // true the parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.patch_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PatchMineBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any of the lookups leave by one break to the single throw below
    // instead of repeating a throw per view; id is set before each lookup so the throw names the
    // exact one that failed.
    missingId: {
      // Lookups run in a fixed order and the first miss ends the scan: if headimg and title were
      // both absent, the exception names headimg, and title would surface only after headimg is
      // restored.
      id = R.id.adminLayout;
      RelativeLayout adminLayout = rootView.findViewById(id);
      if (adminLayout == null) {
        break missingId;
      }

      id = R.id.clientLayout;
      LinearLayout clientLayout = rootView.findViewById(id);
      if (clientLayout == null) {
        break missingId;
      }

      id = R.id.expense;
      TextView expense = rootView.findViewById(id);
      if (expense == null) {
        break missingId;
      }

      id = R.id.fenbuLayout;
      LinearLayout fenbuLayout = rootView.findViewById(id);
      if (fenbuLayout == null) {
        break missingId;
      }

      id = R.id.headimg;
      // headimg, img and the four more-prefixed views are ImageViews; changing one of them to
      // another widget type in the layout makes the cast inside findViewById throw
      // ClassCastException, not the missing-id exception.
      ImageView headimg = rootView.findViewById(id);
      if (headimg == null) {
        break missingId;
      }

      id = R.id.holidayLayout;
      LinearLayout holidayLayout = rootView.findViewById(id);
      if (holidayLayout == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.kfzLayout;
      // kfzLayout, adminLayout, superAdminLayout and userInfoLayout are typed RelativeLayout,
      // while the other container fields are LinearLayout; each element must match its field's
      // type.
      RelativeLayout kfzLayout = rootView.findViewById(id);
      if (kfzLayout == null) {
        break missingId;
      }

      id = R.id.mobile;
      TextView mobile = rootView.findViewById(id);
      if (mobile == null) {
        break missingId;
      }

      id = R.id.moreMyOrder;
      ImageView moreMyOrder = rootView.findViewById(id);
      if (moreMyOrder == null) {
        break missingId;
      }

      id = R.id.moreUser;
      ImageView moreUser = rootView.findViewById(id);
      if (moreUser == null) {
        break missingId;
      }

      id = R.id.moreUser1;
      ImageView moreUser1 = rootView.findViewById(id);
      if (moreUser1 == null) {
        break missingId;
      }

      id = R.id.morekfz;
      ImageView morekfz = rootView.findViewById(id);
      if (morekfz == null) {
        break missingId;
      }

      id = R.id.noConfirmLayout;
      LinearLayout noConfirmLayout = rootView.findViewById(id);
      if (noConfirmLayout == null) {
        break missingId;
      }

      id = R.id.orderLayout;
      LinearLayout orderLayout = rootView.findViewById(id);
      if (orderLayout == null) {
        break missingId;
      }

      id = R.id.pointSuperAdmin;
      TextView pointSuperAdmin = rootView.findViewById(id);
      if (pointSuperAdmin == null) {
        break missingId;
      }

      id = R.id.productLayout;
      LinearLayout productLayout = rootView.findViewById(id);
      if (productLayout == null) {
        break missingId;
      }

      id = R.id.redMyOrderPoint;
      TextView redMyOrderPoint = rootView.findViewById(id);
      if (redMyOrderPoint == null) {
        break missingId;
      }

      id = R.id.redPoint;
      // redPoint, redPoint2 and redMyOrderPoint use separate ids; if two elements shared one id,
      // findViewById would return the first match in the tree for both lookups.
      TextView redPoint = rootView.findViewById(id);
      if (redPoint == null) {
        break missingId;
      }

      id = R.id.redPoint2;
      TextView redPoint2 = rootView.findViewById(id);
      if (redPoint2 == null) {
        break missingId;
      }

      id = R.id.refrelayout;
      SmartRefreshLayout refrelayout = rootView.findViewById(id);
      if (refrelayout == null) {
        break missingId;
      }

      id = R.id.roleLayout;
      LinearLayout roleLayout = rootView.findViewById(id);
      if (roleLayout == null) {
        break missingId;
      }

      id = R.id.superAdminLayout;
      RelativeLayout superAdminLayout = rootView.findViewById(id);
      if (superAdminLayout == null) {
        break missingId;
      }

      id = R.id.text12;
      TextView text12 = rootView.findViewById(id);
      if (text12 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.userInfoLayout;
      RelativeLayout userInfoLayout = rootView.findViewById(id);
      if (userInfoLayout == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      // The last lookup; getting past it means all 28 ids resolved and the constructor call below
      // receives no null.
      id = R.id.workLayout;
      LinearLayout workLayout = rootView.findViewById(id);
      if (workLayout == null) {
        break missingId;
      }

      // The root cast requires the view passed to bind to be a LinearLayout; any other root type
      // throws ClassCastException.
      return new PatchMineBinding((LinearLayout) rootView, adminLayout, clientLayout, expense,
          fenbuLayout, headimg, holidayLayout, img, kfzLayout, mobile, moreMyOrder, moreUser,
          moreUser1, morekfz, noConfirmLayout, orderLayout, pointSuperAdmin, productLayout,
          redMyOrderPoint, redPoint, redPoint2, refrelayout, roleLayout, superAdminLayout, text12,
          title, userInfoLayout, userName, workLayout);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the layout element rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
