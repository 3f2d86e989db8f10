/*
 * Holds typed references to the eight required views of the activity_findpass layout, with the
 * included title held as a nested binding. Callers get an instance through inflate, which inflates
 * the layout and then calls bind, or by calling bind on an existing root. bind checks each ID in a
 * fixed order and stops at the first one it cannot find, reporting it by resource name. Only a
 * complete set of views reaches the private constructor.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class ActivityFindpassBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;

   /**
    * Bound from the resource ID account_del; the field name is that ID in camel case, which
    * matters when searching the layout for it.
    */
   @NonNull
   public final ImageView accountDel;

   @NonNull
   public final Button btn1;

   @NonNull
   public final EditText edit1;

   @NonNull
   public final EditText edit2;

   @NonNull
   public final EditText edit3;

   @NonNull
   public final ImageView passwordsee;

   @NonNull
   public final TextView text1;

   @NonNull
   public final CommonTitleBinding title;

   private ActivityFindpassBinding(@NonNull LinearLayout rootView, @NonNull ImageView accountDel,
       @NonNull Button btn1, @NonNull EditText edit1, @NonNull EditText edit2,
       @NonNull EditText edit3, @NonNull ImageView passwordsee, @NonNull TextView text1,
       @NonNull CommonTitleBinding title) {
     this.rootView = rootView;
     this.accountDel = accountDel;
     this.btn1 = btn1;
     this.edit1 = edit1;
     this.edit2 = edit2;
     this.edit3 = edit3;
     this.passwordsee = passwordsee;
     this.text1 = text1;
     this.title = title;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ActivityFindpassBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityFindpassBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // The inflater is told not to attach, so it returns the layout root itself. addView then
     // attaches the root when requested, which needs parent to be non-null.
     View root = inflater.inflate(R.layout.activity_findpass, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ActivityFindpassBinding bind(@NonNull View rootView) {
     // Each required view is looked up in turn; the first missing one is reported by its ID.
     int id;
     missingId: {
       // The lookup order decides which ID is reported when several are absent. For example, if
       // both account_del and edit3 are missing, the message names account_del.
       id = R.id.account_del;
       ImageView accountDel = rootView.findViewById(id);
       if (accountDel == null) {
         break missingId;
       }

       id = R.id.btn1;
       Button btn1 = rootView.findViewById(id);
       if (btn1 == null) {
         break missingId;
       }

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

       id = R.id.edit3;
       EditText edit3 = rootView.findViewById(id);
       if (edit3 == null) {
         break missingId;
       }

       id = R.id.passwordsee;
       ImageView passwordsee = rootView.findViewById(id);
       if (passwordsee == null) {
         break missingId;
       }

       id = R.id.text1;
       TextView text1 = rootView.findViewById(id);
       if (text1 == null) {
         break missingId;
       }

       id = R.id.title;
       View title = rootView.findViewById(id);
       if (title == null) {
         break missingId;
       }
       // The title include is wrapped last, once every plain view has been found.
       CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

       // Fails with ClassCastException if the root is not a LinearLayout.
       return new ActivityFindpassBinding((LinearLayout) rootView, accountDel, btn1, edit1, edit2,
           edit3, passwordsee, text1, binding_title);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
