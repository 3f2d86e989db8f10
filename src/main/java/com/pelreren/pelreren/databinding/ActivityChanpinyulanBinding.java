/*
 * Binds the views of the activity_chanpinyulan layout to typed fields, so callers avoid repeated
 * lookups. A caller can inflate the layout through either inflate overload, and both of them end
 * in bind. A caller can also pass an already inflated root straight to bind. bind resolves the ten
 * required views by ID, wraps the included title view in a CommonTitleBinding, and hands
 * everything to the private constructor. The resulting object holds only final references and
 * keeps no other state.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Instances can only come from bind, because the constructor is private. Once construction
 * succeeds, every public field is non-null.
 */
public final class ActivityChanpinyulanBinding implements ViewBinding {
   /**
    * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
    * LinearLayout.
    */
   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final EditText edit1;

   @NonNull
   public final EditText edit2;

   @NonNull
   public final ImageView headimg;

   @NonNull
   public final ImageView img1;

   @NonNull
   public final ImageView img2;

   @NonNull
   public final NestedScrollView nextedScrollview;

   @NonNull
   public final SmartRefreshLayout refrelayout;

   @NonNull
   public final TextView text1;

   @NonNull
   public final TextView text2;

   /**
    * A nested binding for the included title layout rather than a single View, so the title's
    * child views are reached through this field.
    */
   @NonNull
   public final CommonTitleBinding title;

   private ActivityChanpinyulanBinding(@NonNull LinearLayout rootView, @NonNull EditText edit1,
       @NonNull EditText edit2, @NonNull ImageView headimg, @NonNull ImageView img1,
       @NonNull ImageView img2, @NonNull NestedScrollView nextedScrollview,
       @NonNull SmartRefreshLayout refrelayout, @NonNull TextView text1, @NonNull TextView text2,
       @NonNull CommonTitleBinding title) {
     this.rootView = rootView;
     this.edit1 = edit1;
     this.edit2 = edit2;
     this.headimg = headimg;
     this.img1 = img1;
     this.img2 = img2;
     this.nextedScrollview = nextedScrollview;
     this.refrelayout = refrelayout;
     this.text1 = text1;
     this.text2 = text2;
     this.title = title;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ActivityChanpinyulanBinding inflate(@NonNull LayoutInflater inflater) {
     // Inflates with no parent, so the root gets no layout params from a container and is not
     // attached; the caller has to add it to the screen.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityChanpinyulanBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // attachToRoot is passed as false even when attaching, so inflate returns the layout's own
     // root instead of the parent, while parent still supplies layout params. A true
     // attachToParent needs a non-null parent, because addView is called on it.
     View root = inflater.inflate(R.layout.activity_chanpinyulan, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ActivityChanpinyulanBinding bind(@NonNull View rootView) {
     // Each required view is looked up in turn; the first missing one is reported by its ID.
     int id;
     missingId: {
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

       id = R.id.headimg;
       ImageView headimg = rootView.findViewById(id);
       if (headimg == null) {
         break missingId;
       }

       id = R.id.img1;
       ImageView img1 = rootView.findViewById(id);
       if (img1 == null) {
         break missingId;
       }

       id = R.id.img2;
       ImageView img2 = rootView.findViewById(id);
       if (img2 == null) {
         break missingId;
       }

       id = R.id.nextedScrollview;
       NestedScrollView nextedScrollview = rootView.findViewById(id);
       if (nextedScrollview == null) {
         break missingId;
       }

       id = R.id.refrelayout;
       SmartRefreshLayout refrelayout = rootView.findViewById(id);
       if (refrelayout == null) {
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

       id = R.id.title;
       View title = rootView.findViewById(id);
       if (title == null) {
         break missingId;
       }
       // Reached only after every other lookup has succeeded, so the title binding is always built
       // last.
       CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

       // The cast requires the passed root to be a LinearLayout; any other view type throws
       // ClassCastException here, even when every ID is found.
       return new ActivityChanpinyulanBinding((LinearLayout) rootView, edit1, edit2, headimg, img1,
           img2, nextedScrollview, refrelayout, text1, text2, binding_title);
     }
     // Reached only through a break, with id still holding the last ID tried. For example, a
     // missing text2 yields a message ending in id/text2, because getResourceName returns the
     // package:type/name form.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
