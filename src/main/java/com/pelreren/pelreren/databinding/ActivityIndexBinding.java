/*
 * Provides typed access to the thirteen required views of the activity_index layout, whose root is
 * a FrameLayout. Unlike the bindings that include a title, every field here is a plain view: image
 * views, text views, a radio group, four radio buttons and a frame layout. An instance comes from
 * bind, called either directly or through the inflate overloads. bind returns only after every ID
 * is found; otherwise it throws a NullPointerException naming the first absent ID. The object
 * keeps no state beyond these final references.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class ActivityIndexBinding implements ViewBinding {
   /**
    * getRoot returns this field as a FrameLayout, so callers get the concrete type without
    * casting.
    */
   @NonNull
   private final FrameLayout rootView;

   @NonNull
   public final ImageView imgLeft;

   @NonNull
   public final ImageView imgRedPoint;

   @NonNull
   public final ImageView imgRight;

   /**
    * Bound from main_rgs; the snake_case resource ID becomes camel case, as radio_button0 to
    * radio_button3 do below.
    */
   @NonNull
   public final RadioGroup mainRgs;

   @NonNull
   public final TextView noticePoint;

   @NonNull
   public final RadioButton radioButton0;

   @NonNull
   public final RadioButton radioButton1;

   @NonNull
   public final RadioButton radioButton2;

   @NonNull
   public final RadioButton radioButton3;

   /**
    * A FrameLayout looked up by the ID table; it is distinct from the root view, which is also a
    * FrameLayout.
    */
   @NonNull
   public final FrameLayout table;

   @NonNull
   public final TextView titleName;

   @NonNull
   public final TextView tzPoint;

   @NonNull
   public final TextView writeRight;

   private ActivityIndexBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgLeft,
       @NonNull ImageView imgRedPoint, @NonNull ImageView imgRight, @NonNull RadioGroup mainRgs,
       @NonNull TextView noticePoint, @NonNull RadioButton radioButton0,
       @NonNull RadioButton radioButton1, @NonNull RadioButton radioButton2,
       @NonNull RadioButton radioButton3, @NonNull FrameLayout table,
       @NonNull TextView titleName, @NonNull TextView tzPoint, @NonNull TextView writeRight) {
     this.rootView = rootView;
     this.imgLeft = imgLeft;
     this.imgRedPoint = imgRedPoint;
     this.imgRight = imgRight;
     this.mainRgs = mainRgs;
     this.noticePoint = noticePoint;
     this.radioButton0 = radioButton0;
     this.radioButton1 = radioButton1;
     this.radioButton2 = radioButton2;
     this.radioButton3 = radioButton3;
     this.table = table;
     this.titleName = titleName;
     this.tzPoint = tzPoint;
     this.writeRight = writeRight;
   }

   @Override
   @NonNull
   public FrameLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ActivityIndexBinding inflate(@NonNull LayoutInflater inflater) {
     // Delegates with a null parent and false, so the root is returned detached.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityIndexBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // The inflater never attaches. When attachToParent is true, the root is added afterwards,
     // which requires parent to be non-null.
     View root = inflater.inflate(R.layout.activity_index, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ActivityIndexBinding bind(@NonNull View rootView) {
     // Each required view is looked up in turn; the first missing one is reported by its ID.
     int id;
     missingId: {
       id = R.id.imgLeft;
       ImageView imgLeft = rootView.findViewById(id);
       if (imgLeft == null) {
         break missingId;
       }

       id = R.id.imgRedPoint;
       ImageView imgRedPoint = rootView.findViewById(id);
       if (imgRedPoint == null) {
         break missingId;
       }

       id = R.id.imgRight;
       ImageView imgRight = rootView.findViewById(id);
       if (imgRight == null) {
         break missingId;
       }

       id = R.id.main_rgs;
       RadioGroup mainRgs = rootView.findViewById(id);
       if (mainRgs == null) {
         break missingId;
       }

       id = R.id.noticePoint;
       TextView noticePoint = rootView.findViewById(id);
       if (noticePoint == null) {
         break missingId;
       }

       // The four radio buttons are checked in index order, so if radio_button1 and radio_button3
       // are both absent, the error names radio_button1.
       id = R.id.radio_button0;
       RadioButton radioButton0 = rootView.findViewById(id);
       if (radioButton0 == null) {
         break missingId;
       }

       id = R.id.radio_button1;
       RadioButton radioButton1 = rootView.findViewById(id);
       if (radioButton1 == null) {
         break missingId;
       }

       id = R.id.radio_button2;
       RadioButton radioButton2 = rootView.findViewById(id);
       if (radioButton2 == null) {
         break missingId;
       }

       id = R.id.radio_button3;
       RadioButton radioButton3 = rootView.findViewById(id);
       if (radioButton3 == null) {
         break missingId;
       }

       id = R.id.table;
       FrameLayout table = rootView.findViewById(id);
       if (table == null) {
         break missingId;
       }

       id = R.id.titleName;
       TextView titleName = rootView.findViewById(id);
       if (titleName == null) {
         break missingId;
       }

       id = R.id.tzPoint;
       TextView tzPoint = rootView.findViewById(id);
       if (tzPoint == null) {
         break missingId;
       }

       id = R.id.writeRight;
       TextView writeRight = rootView.findViewById(id);
       if (writeRight == null) {
         break missingId;
       }

       // Casting to FrameLayout requires the passed root to be one; a LinearLayout root would
       // throw ClassCastException even with all IDs present.
       return new ActivityIndexBinding((FrameLayout) rootView, imgLeft, imgRedPoint, imgRight,
           mainRgs, noticePoint, radioButton0, radioButton1, radioButton2, radioButton3, table,
           titleName, tzPoint, writeRight);
     }
     // id still holds the ID whose lookup failed, and getResourceName expands it to the
     // package:type/name form used in the message.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
