/*
 * Binds the views of the activityuseradd layout to typed fields, including a SmartRefreshLayout
 * from an outside library and a nested title binding. inflate builds the view tree and passes its
 * root to bind. bind looks up each required id in order, stops at the first view it cannot find,
 * and reports that id's resource name in a NullPointerException. On success, the private
 * constructor stores every reference once in final fields, and getRoot returns the root.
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

public final class ActivityuseraddBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind casts the root, so the layout must have a LinearLayout at the
   * top.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout changeHeadLayout;

  @NonNull
  public final TextView guanliphone;

  @NonNull
  public final ImageView head;

  @NonNull
  public final TextView inJobTime;

  @NonNull
  public final TextView job;

  @NonNull
  public final LinearLayout joblayout;

  @NonNull
  public final TextView leader;

  @NonNull
  public final LinearLayout leaderLayout;

  @NonNull
  public final TextView moretext;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView phone;

  @NonNull
  public final TextView productSale;

  @NonNull
  public final LinearLayout productSaleLayout;

  /**
   * Typed as the SmartRefreshLayout class, so the view with this id must be that class or a
   * subclass for bind to succeed.
   */
  @NonNull
  public final SmartRefreshLayout refrelayout;

  @NonNull
  public final TextView saleArea;

  @NonNull
  public final LinearLayout saleAreaLayout;

  @NonNull
  public final TextView skimHistory;

  @NonNull
  public final TextView skimstate;

  /**
   * Holds the nested binding created from the view with id title, not the raw View.
   */
  @NonNull
  public final CommonTitleBinding title;

  /**
   * The field is named txtProductLayout but is looked up by id txt_productLayout, so a text search
   * for one name will not find the other.
   */
  @NonNull
  public final TextView txtProductLayout;

  @NonNull
  public final LinearLayout youhuilayout;

  @NonNull
  public final TextView youhuitype;

  @NonNull
  public final TextView zhiwu;

  /**
   * Only bind calls this constructor. Several neighbouring parameters share the TextView or
   * LinearLayout type, so reordering arguments would still compile but would put views in the
   * wrong fields.
   */
  private ActivityuseraddBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout changeHeadLayout, @NonNull TextView guanliphone,
      @NonNull ImageView head, @NonNull TextView inJobTime, @NonNull TextView job,
      @NonNull LinearLayout joblayout, @NonNull TextView leader,
      @NonNull LinearLayout leaderLayout, @NonNull TextView moretext, @NonNull TextView name,
      @NonNull TextView phone, @NonNull TextView productSale,
      @NonNull LinearLayout productSaleLayout, @NonNull SmartRefreshLayout refrelayout,
      @NonNull TextView saleArea, @NonNull LinearLayout saleAreaLayout,
      @NonNull TextView skimHistory, @NonNull TextView skimstate, @NonNull CommonTitleBinding title,
      @NonNull TextView txtProductLayout, @NonNull LinearLayout youhuilayout,
      @NonNull TextView youhuitype, @NonNull TextView zhiwu) {
    this.rootView = rootView;
    this.changeHeadLayout = changeHeadLayout;
    this.guanliphone = guanliphone;
    this.head = head;
    this.inJobTime = inJobTime;
    this.job = job;
    this.joblayout = joblayout;
    this.leader = leader;
    this.leaderLayout = leaderLayout;
    this.moretext = moretext;
    this.name = name;
    this.phone = phone;
    this.productSale = productSale;
    this.productSaleLayout = productSaleLayout;
    this.refrelayout = refrelayout;
    this.saleArea = saleArea;
    this.saleAreaLayout = saleAreaLayout;
    this.skimHistory = skimHistory;
    this.skimstate = skimstate;
    this.title = title;
    this.txtProductLayout = txtProductLayout;
    this.youhuilayout = youhuilayout;
    this.youhuitype = youhuitype;
    this.zhiwu = zhiwu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityuseraddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityuseraddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout params; attachment follows separately. With
    // attachToParent true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activityuseradd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, the root has already been added to parent when attachToParent was true.
    return bind(root);
  }

  @NonNull
  public static ActivityuseraddBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any null lookup breaks out of this block with id holding that id. Checks follow field order,
    // so the first missing one is reported even if later ones are missing too.
    missingId: {
      id = R.id.changeHeadLayout;
      // If the view with this id is not a RelativeLayout, this assignment throws
      // ClassCastException rather than reaching the null check.
      RelativeLayout changeHeadLayout = rootView.findViewById(id);
      if (changeHeadLayout == null) {
        break missingId;
      }

      id = R.id.guanliphone;
      TextView guanliphone = rootView.findViewById(id);
      if (guanliphone == null) {
        break missingId;
      }

      id = R.id.head;
      ImageView head = rootView.findViewById(id);
      if (head == null) {
        break missingId;
      }

      id = R.id.inJobTime;
      TextView inJobTime = rootView.findViewById(id);
      if (inJobTime == null) {
        break missingId;
      }

      id = R.id.job;
      TextView job = rootView.findViewById(id);
      if (job == null) {
        break missingId;
      }

      id = R.id.joblayout;
      LinearLayout joblayout = rootView.findViewById(id);
      if (joblayout == null) {
        break missingId;
      }

      id = R.id.leader;
      TextView leader = rootView.findViewById(id);
      if (leader == null) {
        break missingId;
      }

      id = R.id.leaderLayout;
      LinearLayout leaderLayout = rootView.findViewById(id);
      if (leaderLayout == null) {
        break missingId;
      }

      id = R.id.moretext;
      TextView moretext = rootView.findViewById(id);
      if (moretext == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.productSale;
      TextView productSale = rootView.findViewById(id);
      if (productSale == null) {
        break missingId;
      }

      id = R.id.productSaleLayout;
      LinearLayout productSaleLayout = rootView.findViewById(id);
      if (productSaleLayout == null) {
        break missingId;
      }

      id = R.id.refrelayout;
      // The found view is assigned to the library type, so a layout that uses a different widget
      // class under this id fails here with ClassCastException.
      SmartRefreshLayout refrelayout = rootView.findViewById(id);
      if (refrelayout == null) {
        break missingId;
      }

      id = R.id.saleArea;
      TextView saleArea = rootView.findViewById(id);
      if (saleArea == null) {
        break missingId;
      }

      id = R.id.saleAreaLayout;
      LinearLayout saleAreaLayout = rootView.findViewById(id);
      if (saleAreaLayout == null) {
        break missingId;
      }

      id = R.id.skimHistory;
      TextView skimHistory = rootView.findViewById(id);
      if (skimHistory == null) {
        break missingId;
      }

      id = R.id.skimstate;
      TextView skimstate = rootView.findViewById(id);
      if (skimstate == null) {
        break missingId;
      }

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      // Checks on the title's own inner views are done inside CommonTitleBinding.bind.
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      id = R.id.txt_productLayout;
      TextView txtProductLayout = rootView.findViewById(id);
      if (txtProductLayout == null) {
        break missingId;
      }

      id = R.id.youhuilayout;
      LinearLayout youhuilayout = rootView.findViewById(id);
      if (youhuilayout == null) {
        break missingId;
      }

      id = R.id.youhuitype;
      TextView youhuitype = rootView.findViewById(id);
      if (youhuitype == null) {
        break missingId;
      }

      id = R.id.zhiwu;
      TextView zhiwu = rootView.findViewById(id);
      if (zhiwu == null) {
        break missingId;
      }

      // This cast requires the root to be a LinearLayout; otherwise bind throws ClassCastException
      // here.
      return new ActivityuseraddBinding((LinearLayout) rootView, changeHeadLayout, guanliphone,
          head, inJobTime, job, joblayout, leader, leaderLayout, moretext, name, phone, productSale,
          productSaleLayout, refrelayout, saleArea, saleAreaLayout, skimHistory, skimstate,
          binding_title, txtProductLayout, youhuilayout, youhuitype, zhiwu);
    }
    // Example: if only zhiwu is absent, all earlier lookups succeed, id ends as R.id.zhiwu, and
    // the message ends with that name. getResourceName throws Resources.NotFoundException for an
    // id the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
