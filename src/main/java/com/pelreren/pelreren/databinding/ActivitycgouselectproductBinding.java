/*
 * Binds the activitycgouselectproduct layout: two LinearLayouts, a RecyclerView, a
 * SmartRefreshLayout, a TextView and two included layouts, one bound by CommonTitleBinding and one
 * by CgoutitleselectproductBinding. inflate creates the view tree, and bind fills a binding from
 * it by resolving the seven children in declaration order. Each included layout is found as a
 * plain View and then handed to its own binding class, so failures inside those bindings also
 * surface from this class's bind.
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

public final class ActivitycgouselectproductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addLayout;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final RecyclerView recy;

  @NonNull
  public final SmartRefreshLayout refrelayout;

  @NonNull
  public final CommonTitleBinding title;

  @NonNull
  public final CgoutitleselectproductBinding titleselectproduct;

  /**
   * Typed as TextView, so the layout's topLayout view must be a TextView or a subclass of it.
   */
  @NonNull
  public final TextView topLayout;

  private ActivitycgouselectproductBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addLayout, @NonNull LinearLayout layout2, @NonNull RecyclerView recy,
      @NonNull SmartRefreshLayout refrelayout, @NonNull CommonTitleBinding title,
      @NonNull CgoutitleselectproductBinding titleselectproduct, @NonNull TextView topLayout) {
    this.rootView = rootView;
    this.addLayout = addLayout;
    this.layout2 = layout2;
    this.recy = recy;
    this.refrelayout = refrelayout;
    this.title = title;
    this.titleselectproduct = titleselectproduct;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitycgouselectproductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitycgouselectproductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; passing parent only lets the inflater give the root
    // layout params from it.
    View root = inflater.inflate(R.layout.activitycgouselectproduct, parent, false);
    // With attachToParent true, parent must be non-null, and the root becomes that parent's child
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitycgouselectproductBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.addLayout;
      LinearLayout addLayout = rootView.findViewById(id);
      if (addLayout == null) {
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

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      // This lookup runs only after the title binding is built, so a missing titleselectproduct is
      // still reported as missing even though the title bound without error.
      id = R.id.titleselectproduct;
      View titleselectproduct = rootView.findViewById(id);
      if (titleselectproduct == null) {
        break missingId;
      }
      CgoutitleselectproductBinding binding_titleselectproduct = CgoutitleselectproductBinding.bind(titleselectproduct);

      id = R.id.topLayout;
      TextView topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; addLayout and layout2 share a
      // type, so swapping them would compile but put each view in the other's field.
      return new ActivitycgouselectproductBinding((LinearLayout) rootView, addLayout, layout2, recy,
          refrelayout, binding_title, binding_titleselectproduct, topLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
