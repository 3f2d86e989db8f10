/*
 * Binds the activityfanlibycp layout. It has the same fields as ActivityfanlibybtnBinding plus a
 * bottomlayout view, which is wrapped in a FlsettingbottomBinding alongside the title's
 * CommonTitleBinding. inflate creates the tree and passes it to bind, which checks every ID in
 * order and either builds the instance or throws, naming the first missing ID.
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

public final class ActivityfanlibycpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding created by FlsettingbottomBinding.bind from the view under R.id.bottomlayout,
   * so its children are reached through this field.
   */
  @NonNull
  public final FlsettingbottomBinding bottomlayout;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final RecyclerView recy;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text5;

  @NonNull
  public final CommonTitleBinding title;

  private ActivityfanlibycpBinding(@NonNull LinearLayout rootView,
      @NonNull FlsettingbottomBinding bottomlayout, @NonNull LinearLayout layout1,
      @NonNull RecyclerView recy, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView text3, @NonNull TextView text5, @NonNull CommonTitleBinding title) {
    this.rootView = rootView;
    this.bottomlayout = bottomlayout;
    this.layout1 = layout1;
    this.recy = recy;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text5 = text5;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityfanlibycpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached and then adds the root to parent only if asked, so bind always gets the
   * layout root; parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static ActivityfanlibycpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activityfanlibycp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bottomlayout is checked first, so its absence is reported before any other missing ID. As with
   * the title, its nested binding is built right after its own null check.
   */
  @NonNull
  public static ActivityfanlibycpBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomlayout;
      View bottomlayout = rootView.findViewById(id);
      if (bottomlayout == null) {
        break missingId;
      }
      // Built before the remaining lookups run, so this nested bind has already happened even if a
      // later ID turns out to be missing and the method throws.
      FlsettingbottomBinding binding_bottomlayout = FlsettingbottomBinding.bind(bottomlayout);

      id = R.id.layout1;
      LinearLayout layout1 = rootView.findViewById(id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.recy;
      RecyclerView recy = rootView.findViewById(id);
      if (recy == null) {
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

      id = R.id.text5;
      TextView text5 = rootView.findViewById(id);
      if (text5 == null) {
        break missingId;
      }

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      // Argument order must match the private constructor: bottomlayout's binding first, title's
      // binding last. The root cast throws ClassCastException for a non-LinearLayout root.
      return new ActivityfanlibycpBinding((LinearLayout) rootView, binding_bottomlayout, layout1,
          recy, text1, text2, text3, text5, binding_title);
    }
    // id holds whichever lookup failed, so its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
