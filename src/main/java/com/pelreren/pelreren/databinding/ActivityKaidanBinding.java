/*
 * Collects the nine required views of the activity_kaidan layout into one object: a nested
 * LinearLayout, a FrameLayout, six text views and the included title. The inflate overloads create
 * the root and pass it to bind. bind searches the tree for each ID in declaration order, wraps the
 * title include in CommonTitleBinding and calls the private constructor. A missing view stops the
 * search and raises a NullPointerException naming that ID, so no partially filled instance is
 * returned.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class ActivityKaidanBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;

   /**
    * A LinearLayout found by the ID layout1; it is separate from the LinearLayout root held in
    * rootView.
    */
   @NonNull
   public final LinearLayout layout1;

   @NonNull
   public final FrameLayout table;

   @NonNull
   public final TextView text1;

   @NonNull
   public final TextView text2;

   @NonNull
   public final TextView text3;

   @NonNull
   public final TextView text4;

   @NonNull
   public final TextView text5;

   @NonNull
   public final TextView text6;

   @NonNull
   public final CommonTitleBinding title;

   private ActivityKaidanBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout1,
       @NonNull FrameLayout table, @NonNull TextView text1, @NonNull TextView text2,
       @NonNull TextView text3, @NonNull TextView text4, @NonNull TextView text5,
       @NonNull TextView text6, @NonNull CommonTitleBinding title) {
     this.rootView = rootView;
     this.layout1 = layout1;
     this.table = table;
     this.text1 = text1;
     this.text2 = text2;
     this.text3 = text3;
     this.text4 = text4;
     this.text5 = text5;
     this.text6 = text6;
     this.title = title;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ActivityKaidanBinding inflate(@NonNull LayoutInflater inflater) {
     // Shorthand for inflating with no parent and no attachment.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityKaidanBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Inflating detached lets bind receive the layout root. The optional addView afterwards needs
     // parent to be non-null.
     View root = inflater.inflate(R.layout.activity_kaidan, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ActivityKaidanBinding bind(@NonNull View rootView) {
     // Each required view is looked up in turn; the first missing one is reported by its ID.
     int id;
     missingId: {
       id = R.id.layout1;
       LinearLayout layout1 = rootView.findViewById(id);
       if (layout1 == null) {
         break missingId;
       }

       id = R.id.table;
       FrameLayout table = rootView.findViewById(id);
       if (table == null) {
         break missingId;
       }

       // The six text views are resolved from text1 through text6, so if text2 and text5 are both
       // absent, the message names text2.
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

       id = R.id.title;
       View title = rootView.findViewById(id);
       if (title == null) {
         break missingId;
       }
       CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

       // The cast requires a LinearLayout root; any other root type throws ClassCastException.
       return new ActivityKaidanBinding((LinearLayout) rootView, layout1, table, text1, text2,
           text3, text4, text5, text6, binding_title);
     }
     // Reached only through break missingId, with id still set to the lookup that returned null,
     // so the message names exactly that view.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
