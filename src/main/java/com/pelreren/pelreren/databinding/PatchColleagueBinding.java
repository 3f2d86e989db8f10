/*
 * Binds the patch_colleague tree: a RecyclerView recy, a SmartRefreshLayout refrelayout from the
 * scwang refresh library, and a searchview section wrapped in its own CommonSearchBinding, all
 * under a LinearLayout root. bind resolves the two plain views first. It then finds the searchview
 * container and hands it to CommonSearchBinding.bind, so the nested binding is built only after
 * the outer lookups succeed.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class PatchColleagueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recy;

  @NonNull
  public final SmartRefreshLayout refrelayout;

  @NonNull
  public final CommonSearchBinding searchview;

  private PatchColleagueBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recy,
      @NonNull SmartRefreshLayout refrelayout, @NonNull CommonSearchBinding searchview) {
    this.rootView = rootView;
    this.recy = recy;
    this.refrelayout = refrelayout;
    this.searchview = searchview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PatchColleagueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PatchColleagueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the root rather than the parent; attaching afterwards
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.patch_colleague, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PatchColleagueBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recy;
      RecyclerView recy = rootView.findViewById(id);
      if (recy == null) {
        break missingId;
      }

      id = R.id.refrelayout;
      // The element with id refrelayout must be a SmartRefreshLayout or a subclass, or the cast in
      // findViewById throws ClassCastException.
      SmartRefreshLayout refrelayout = rootView.findViewById(id);
      if (refrelayout == null) {
        break missingId;
      }

      id = R.id.searchview;
      // Looked up as a plain View because only its presence is checked here; typed access to its
      // contents comes from the CommonSearchBinding built next.
      View searchview = rootView.findViewById(id);
      if (searchview == null) {
        break missingId;
      }
      // Nothing here catches exceptions, so anything thrown by CommonSearchBinding.bind leaves
      // this method directly rather than through the missing-id message below.
      CommonSearchBinding searchviewBinding = CommonSearchBinding.bind(searchview);

      return new PatchColleagueBinding((LinearLayout) rootView, recy, refrelayout, searchviewBinding
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
