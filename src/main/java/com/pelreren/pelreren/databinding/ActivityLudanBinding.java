/*
 * Gives typed access to the views of the activity_ludan layout. Both inflate methods build the
 * tree and pass its root to bind. bind finds eleven views by ID in a fixed order, wraps the title
 * view in a CommonTitleBinding and hands them all to the private constructor. bind either returns
 * an object with every field set or throws, so no field of an instance is ever null.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class ActivityLudanBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to LinearLayout; getRoot returns this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edit1;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout3;

  @NonNull
  public final RecyclerView recy;

  @NonNull
  public final RecyclerView recy2;

  @NonNull
  public final RecyclerView recy3;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  /**
   * Holds what CommonTitleBinding.bind returned for the view with ID title, not the view itself.
   */
  @NonNull
  public final CommonTitleBinding title;

  private ActivityLudanBinding(@NonNull LinearLayout rootView, @NonNull EditText edit1,
      @NonNull LinearLayout layout1, @NonNull LinearLayout layout3, @NonNull RecyclerView recy,
      @NonNull RecyclerView recy2, @NonNull RecyclerView recy3, @NonNull TextView text1,
      @NonNull TextView text2, @NonNull TextView text3, @NonNull TextView text4,
      @NonNull CommonTitleBinding title) {
    this.rootView = rootView;
    this.edit1 = edit1;
    this.layout1 = layout1;
    this.layout3 = layout3;
    this.recy = recy;
    this.recy2 = recy2;
    this.recy3 = recy3;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root's layout_ attributes are not resolved against any container, and
   * nothing is attached.
   */
  @NonNull
  public static ActivityLudanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLudanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false so the returned View is the layout root, while passing
    // parent still lets it get layout parameters for that parent. Adding it afterwards keeps bind
    // working on the same root either way. attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.activity_ludan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLudanBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    // The first view absent in this lookup order decides the error; a success returns from inside
    // the block and skips the throw.
    missingId: {
      id = R.id.edit1;
      // findViewById searches rootView and its descendants; a view with this ID but another class
      // throws ClassCastException here instead of breaking out.
      EditText edit1 = rootView.findViewById(id);
      if (edit1 == null) {
        break missingId;
      }

      id = R.id.layout1;
      LinearLayout layout1 = rootView.findViewById(id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout3;
      LinearLayout layout3 = rootView.findViewById(id);
      if (layout3 == null) {
        break missingId;
      }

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

      id = R.id.text4;
      TextView text4 = rootView.findViewById(id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

      // The cast throws ClassCastException if the tree's root is not a LinearLayout.
      return new ActivityLudanBinding((LinearLayout) rootView, edit1, layout1, layout3, recy,
          recy2, recy3, text1, text2, text3, text4, binding_title);
    }
    // Turns the numeric ID into its package:type/entry name, so a missing recy2 gives a message
    // ending in :id/recy2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
