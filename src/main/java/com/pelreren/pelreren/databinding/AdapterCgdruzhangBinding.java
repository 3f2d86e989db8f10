package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

/**
 * A view binding class for the layout file adapter_cgdruzhang.xml. This class provides direct access to the
 * views and their IDs, making it easier to interact with the UI elements.
 */
public final class AdapterCgdruzhangBinding implements ViewBinding {
  /** The root view of the layout file. */
  @NonNull
  private final LinearLayout rootView;

  /** The CheckBox with id checkbox. */
  @NonNull
  public final CheckBox checkbox;

  /** The CheckBox with id checkbox1. */
  @NonNull
  public final CheckBox checkbox1;

  /** The ImageView with id head. */
  @NonNull
  public final ImageView head;

  /** The TextView with id text1. */
  @NonNull
  public final TextView text1;

  /** The TextView with id text2. */
  @NonNull
  public final TextView text2;

  /** The TextView with id text3. */
  @NonNull
  public final TextView text3;

  /** The TextView with id text4. */
  @NonNull
  public final TextView text4;

  /** The TextView with id text5. */
  @NonNull
  public final TextView text5;

  /** The TextView with id text6. */
  @NonNull
  public final TextView text6;

  /**
   * Only bind() calls this constructor, after all nine views under the root have been found.
   */
  private AdapterCgdruzhangBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkbox,
      @NonNull CheckBox checkbox1, @NonNull ImageView head, @NonNull TextView text1,
      @NonNull TextView text2, @NonNull TextView text3, @NonNull TextView text4,
      @NonNull TextView text5, @NonNull TextView text6) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.checkbox1 = checkbox1;
    this.head = head;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.text6 = text6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // This returns the root given to bind(). A view can have only one parent at a time.
    return rootView;
  }

  /**
   * Inflates a new instance of this view binding class. The returned object's root view will not be attached to any parent.
   *
   * @param inflater The LayoutInflater object used to inflate the layout file.
   * 
   * @return A new instance of AdapterCgdruzhangBinding.
   */
  @NonNull
  public static AdapterCgdruzhangBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of this view binding class. The given parent is used as the parent of the returned root view, and attachToParent indicates whether to attach the inflated layout
   * to the parent.
   *
   * @param inflater The LayoutInflater object used to inflate the layout file.
   * @param parent The parent view to which the inflated layout will be attached.
   * @param attachToParent Whether to attach the inflated view to the parent.
   * 
   * @return A new instance of AdapterCgdruzhangBinding.
   */
  @NonNull
  public static AdapterCgdruzhangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is ignored here so that the returned view is the layout root. The parent is
    // still given so it can build the root's layout params.
    View root = inflater.inflate(R.layout.adapter_cgdruzhang, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a given View with this instance's corresponding AdapterCgdruzhangBinding instance.
   *
   * @param rootView The View to which the binding will be performed.
   *
   * @return A new instance of AdapterCgdruzhangBinding with the given View bound.
   */
  @NonNull
  public static AdapterCgdruzhangBinding bind(@NonNull View rootView) {
    int id;
    // There are nine lookups, in field order. The first null breaks out, and the exception then
    // names that ID.
    missingId: {
      // checkbox and checkbox1 are separate IDs, and each must be a CheckBox or a subclass.
      // Another widget type under either ID gives a ClassCastException, not the missing-ID
      // message.
      id = R.id.checkbox;
      CheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.checkbox1;
      CheckBox checkbox1 = rootView.findViewById(id);
      if (checkbox1 == null) {
        break missingId;
      }

      id = R.id.head;
      ImageView head = rootView.findViewById(id);
      if (head == null) {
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

      id = R.id.text5;
      TextView text5 = rootView.findViewById(id);
      if (text5 == null) {
        break missingId;
      }

      id = R.id.text6;
      TextView text6 = rootView.findViewById(id);
      if (text6 == null) {
        break missingId;
      }

      // The root of adapter_cgdruzhang.xml must be a LinearLayout, or this cast throws
      // ClassCastException after all lookups pass.
      return new AdapterCgdruzhangBinding((LinearLayout) rootView, checkbox, checkbox1, head, text1,
          text2, text3, text4, text5, text6);
    }
    // id still holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    // The method never returns null; an absent view always ends in this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
