/*
 * Gives typed access to the views of the layout R.layout.activityproductyouhui. The inflate
 * methods build that layout's view tree and hand its root to bind. bind looks up every required
 * child by id and passes all of them, with the root, to the private constructor, which stores them
 * in final fields. Nothing is ever reassigned after construction. If any required id is not found
 * under the root, no binding is built and a NullPointerException naming that id's resource is
 * thrown instead.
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

/**
 * Instances are only made through bind, because the constructor is private, so every public field
 * is set from a successful lookup.
 */
public final class ActivityproductyouhuiBinding implements ViewBinding {
  /**
   * Holds the same view object that was passed to bind, after the cast in bind. getRoot returns
   * it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * There are twelve EditText fields, edit1 to edit12. Here and in the constructor they are
   * ordered as strings, so edit10, edit11 and edit12 come right after edit1 and before edit2.
   */
  @NonNull
  public final EditText edit1;

  @NonNull
  public final EditText edit10;

  @NonNull
  public final EditText edit11;

  @NonNull
  public final EditText edit12;

  @NonNull
  public final EditText edit2;

  @NonNull
  public final EditText edit3;

  @NonNull
  public final EditText edit4;

  @NonNull
  public final EditText edit5;

  @NonNull
  public final EditText edit6;

  @NonNull
  public final EditText edit7;

  @NonNull
  public final EditText edit8;

  @NonNull
  public final EditText edit9;

  @NonNull
  public final TextView guige;

  /**
   * There are seven ImageView fields, image1 to image7, all looked up by ids of the same name.
   */
  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ImageView image3;

  @NonNull
  public final ImageView image4;

  @NonNull
  public final ImageView image5;

  @NonNull
  public final ImageView image6;

  @NonNull
  public final ImageView image7;

  /**
   * There are eleven LinearLayout fields, ordered like the edit fields: layout1, layout10,
   * layout11, then layout2 to layout9.
   */
  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout10;

  @NonNull
  public final LinearLayout layout11;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final LinearLayout layout3;

  @NonNull
  public final LinearLayout layout4;

  @NonNull
  public final LinearLayout layout5;

  @NonNull
  public final LinearLayout layout6;

  @NonNull
  public final LinearLayout layout7;

  @NonNull
  public final LinearLayout layout8;

  @NonNull
  public final LinearLayout layout9;

  /**
   * There are nineteen TextView fields in the text series. Their numbers have gaps: there is no
   * text8, text9, text10 or text22 to text24. Use the names as they stand.
   */
  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text11;

  @NonNull
  public final TextView text12;

  @NonNull
  public final TextView text13;

  @NonNull
  public final TextView text14;

  @NonNull
  public final TextView text15;

  @NonNull
  public final TextView text16;

  @NonNull
  public final TextView text17;

  @NonNull
  public final TextView text18;

  @NonNull
  public final TextView text19;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text20;

  @NonNull
  public final TextView text21;

  @NonNull
  public final TextView text25;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final TextView text5;

  @NonNull
  public final TextView text6;

  @NonNull
  public final TextView text7;

  /**
   * This field is a nested CommonTitleBinding, not a plain view. Views inside the title are
   * reached through this object.
   */
  @NonNull
  public final CommonTitleBinding title;

  /**
   * Takes 52 positional arguments, many of the same type. Swapping two EditTexts or two TextViews
   * still compiles but wires the wrong views. Any added field must go into the matching position
   * here and in the call at the end of bind.
   */
  private ActivityproductyouhuiBinding(@NonNull LinearLayout rootView, @NonNull EditText edit1,
      @NonNull EditText edit10, @NonNull EditText edit11, @NonNull EditText edit12,
      @NonNull EditText edit2, @NonNull EditText edit3, @NonNull EditText edit4,
      @NonNull EditText edit5, @NonNull EditText edit6, @NonNull EditText edit7,
      @NonNull EditText edit8, @NonNull EditText edit9, @NonNull TextView guige,
      @NonNull ImageView image1, @NonNull ImageView image2, @NonNull ImageView image3,
      @NonNull ImageView image4, @NonNull ImageView image5, @NonNull ImageView image6,
      @NonNull ImageView image7, @NonNull LinearLayout layout1, @NonNull LinearLayout layout10,
      @NonNull LinearLayout layout11, @NonNull LinearLayout layout2, @NonNull LinearLayout layout3,
      @NonNull LinearLayout layout4, @NonNull LinearLayout layout5, @NonNull LinearLayout layout6,
      @NonNull LinearLayout layout7, @NonNull LinearLayout layout8, @NonNull LinearLayout layout9,
      @NonNull TextView text1, @NonNull TextView text11, @NonNull TextView text12,
      @NonNull TextView text13, @NonNull TextView text14, @NonNull TextView text15,
      @NonNull TextView text16, @NonNull TextView text17, @NonNull TextView text18,
      @NonNull TextView text19, @NonNull TextView text2, @NonNull TextView text20,
      @NonNull TextView text21, @NonNull TextView text25, @NonNull TextView text3,
      @NonNull TextView text4, @NonNull TextView text5, @NonNull TextView text6,
      @NonNull TextView text7, @NonNull CommonTitleBinding title) {
    this.rootView = rootView;
    this.edit1 = edit1;
    this.edit10 = edit10;
    this.edit11 = edit11;
    this.edit12 = edit12;
    this.edit2 = edit2;
    this.edit3 = edit3;
    this.edit4 = edit4;
    this.edit5 = edit5;
    this.edit6 = edit6;
    this.edit7 = edit7;
    this.edit8 = edit8;
    this.edit9 = edit9;
    this.guige = guige;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.image4 = image4;
    this.image5 = image5;
    this.image6 = image6;
    this.image7 = image7;
    this.layout1 = layout1;
    this.layout10 = layout10;
    this.layout11 = layout11;
    this.layout2 = layout2;
    this.layout3 = layout3;
    this.layout4 = layout4;
    this.layout5 = layout5;
    this.layout6 = layout6;
    this.layout7 = layout7;
    this.layout8 = layout8;
    this.layout9 = layout9;
    this.text1 = text1;
    this.text11 = text11;
    this.text12 = text12;
    this.text13 = text13;
    this.text14 = text14;
    this.text15 = text15;
    this.text16 = text16;
    this.text17 = text17;
    this.text18 = text18;
    this.text19 = text19;
    this.text2 = text2;
    this.text20 = text20;
    this.text21 = text21;
    this.text25 = text25;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.text6 = text6;
    this.text7 = text7;
    this.title = title;
  }

  /**
   * Returns the root exactly as bind received it, not a copy and not the parent passed to inflate.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the returned tree is not attached to anything. The caller
   * must add getRoot() to a window or container.
   */
  @NonNull
  public static ActivityproductyouhuiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityproductyouhuiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching. With true, LayoutInflater.inflate returns the parent
    // instead of the layout's root, and bind would then search from the wrong view. The parent is
    // still passed so the root gets layout params suited to it.
    View root = inflater.inflate(R.layout.activityproductyouhui, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must not be null, or this call throws before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView must be the LinearLayout root of this layout. findViewById searches
   * rootView and all of its descendants, so a wrong view makes the lookups fail or the cast at the
   * end throw.
   */
  @NonNull
  public static ActivityproductyouhuiBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // Any failed lookup breaks out of this labeled block with id still holding the id that failed.
    // The only way to finish the block normally is the return at its end.
    missingId: {
      // Lookups run in the same order as the constructor parameters. If both edit10 and text3 were
      // absent, edit10 would be reported, since it is checked first.
      id = R.id.edit1;
      EditText edit1 = rootView.findViewById(id);
      if (edit1 == null) {
        break missingId;
      }

      id = R.id.edit10;
      EditText edit10 = rootView.findViewById(id);
      if (edit10 == null) {
        break missingId;
      }

      id = R.id.edit11;
      EditText edit11 = rootView.findViewById(id);
      if (edit11 == null) {
        break missingId;
      }

      id = R.id.edit12;
      EditText edit12 = rootView.findViewById(id);
      if (edit12 == null) {
        break missingId;
      }

      id = R.id.edit2;
      EditText edit2 = rootView.findViewById(id);
      if (edit2 == null) {
        break missingId;
      }

      id = R.id.edit3;
      EditText edit3 = rootView.findViewById(id);
      if (edit3 == null) {
        break missingId;
      }

      id = R.id.edit4;
      EditText edit4 = rootView.findViewById(id);
      if (edit4 == null) {
        break missingId;
      }

      id = R.id.edit5;
      EditText edit5 = rootView.findViewById(id);
      if (edit5 == null) {
        break missingId;
      }

      id = R.id.edit6;
      EditText edit6 = rootView.findViewById(id);
      if (edit6 == null) {
        break missingId;
      }

      id = R.id.edit7;
      EditText edit7 = rootView.findViewById(id);
      if (edit7 == null) {
        break missingId;
      }

      id = R.id.edit8;
      EditText edit8 = rootView.findViewById(id);
      if (edit8 == null) {
        break missingId;
      }

      id = R.id.edit9;
      EditText edit9 = rootView.findViewById(id);
      if (edit9 == null) {
        break missingId;
      }

      id = R.id.guige;
      TextView guige = rootView.findViewById(id);
      if (guige == null) {
        break missingId;
      }

      id = R.id.image1;
      ImageView image1 = rootView.findViewById(id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image2;
      ImageView image2 = rootView.findViewById(id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.image3;
      ImageView image3 = rootView.findViewById(id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.image4;
      ImageView image4 = rootView.findViewById(id);
      if (image4 == null) {
        break missingId;
      }

      id = R.id.image5;
      ImageView image5 = rootView.findViewById(id);
      if (image5 == null) {
        break missingId;
      }

      id = R.id.image6;
      ImageView image6 = rootView.findViewById(id);
      if (image6 == null) {
        break missingId;
      }

      id = R.id.image7;
      ImageView image7 = rootView.findViewById(id);
      if (image7 == null) {
        break missingId;
      }

      id = R.id.layout1;
      LinearLayout layout1 = rootView.findViewById(id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout10;
      LinearLayout layout10 = rootView.findViewById(id);
      if (layout10 == null) {
        break missingId;
      }

      id = R.id.layout11;
      LinearLayout layout11 = rootView.findViewById(id);
      if (layout11 == null) {
        break missingId;
      }

      id = R.id.layout2;
      LinearLayout layout2 = rootView.findViewById(id);
      if (layout2 == null) {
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

      id = R.id.layout5;
      LinearLayout layout5 = rootView.findViewById(id);
      if (layout5 == null) {
        break missingId;
      }

      id = R.id.layout6;
      LinearLayout layout6 = rootView.findViewById(id);
      if (layout6 == null) {
        break missingId;
      }

      id = R.id.layout7;
      LinearLayout layout7 = rootView.findViewById(id);
      if (layout7 == null) {
        break missingId;
      }

      id = R.id.layout8;
      LinearLayout layout8 = rootView.findViewById(id);
      if (layout8 == null) {
        break missingId;
      }

      id = R.id.layout9;
      LinearLayout layout9 = rootView.findViewById(id);
      if (layout9 == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text11;
      TextView text11 = rootView.findViewById(id);
      if (text11 == null) {
        break missingId;
      }

      id = R.id.text12;
      TextView text12 = rootView.findViewById(id);
      if (text12 == null) {
        break missingId;
      }

      id = R.id.text13;
      TextView text13 = rootView.findViewById(id);
      if (text13 == null) {
        break missingId;
      }

      id = R.id.text14;
      TextView text14 = rootView.findViewById(id);
      if (text14 == null) {
        break missingId;
      }

      id = R.id.text15;
      TextView text15 = rootView.findViewById(id);
      if (text15 == null) {
        break missingId;
      }

      id = R.id.text16;
      TextView text16 = rootView.findViewById(id);
      if (text16 == null) {
        break missingId;
      }

      id = R.id.text17;
      TextView text17 = rootView.findViewById(id);
      if (text17 == null) {
        break missingId;
      }

      id = R.id.text18;
      TextView text18 = rootView.findViewById(id);
      if (text18 == null) {
        break missingId;
      }

      id = R.id.text19;
      TextView text19 = rootView.findViewById(id);
      if (text19 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = rootView.findViewById(id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text20;
      TextView text20 = rootView.findViewById(id);
      if (text20 == null) {
        break missingId;
      }

      id = R.id.text21;
      TextView text21 = rootView.findViewById(id);
      if (text21 == null) {
        break missingId;
      }

      id = R.id.text25;
      TextView text25 = rootView.findViewById(id);
      if (text25 == null) {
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

      id = R.id.text7;
      TextView text7 = rootView.findViewById(id);
      if (text7 == null) {
        break missingId;
      }

      id = R.id.title;
      View titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }
      // The title view's own binding is built only after the null check above, so
      // CommonTitleBinding.bind never receives null from here.
      CommonTitleBinding title = CommonTitleBinding.bind(titleView);

      // The cast to LinearLayout happens only after all 51 lookups succeed. A root of another type
      // would then fail with ClassCastException, not with the missing-view message.
      return new ActivityproductyouhuiBinding((LinearLayout) rootView, edit1, edit10, edit11,
          edit12, edit2, edit3, edit4, edit5, edit6, edit7, edit8, edit9, guige, image1, image2,
          image3, image4, image5, image6, image7, layout1, layout10, layout11, layout2, layout3,
          layout4, layout5, layout6, layout7, layout8, layout9, text1, text11, text12, text13,
          text14, text15, text16, text17, text18, text19, text2, text20, text21, text25, text3,
          text4, text5, text6, text7, title);
    }
    // getResourceName turns the int id into its full resource name, package:type/entry, so the
    // message names the view rather than a bare number. If the id has no name it throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, so code catching only other exception types
    // will not see it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
