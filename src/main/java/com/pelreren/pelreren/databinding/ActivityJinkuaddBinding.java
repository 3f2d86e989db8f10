/*
 * Binds the activity_jinkuadd layout: two text fields, contentEve and name, plus the included
 * title wrapped as a CommonTitleBinding. inflate produces the root and passes it to bind. bind
 * looks up the three IDs in order and either constructs the holder or throws with the resource
 * name of the first missing ID.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class ActivityJinkuaddBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;

   /**
    * Field names match the resource IDs exactly, so contentEve and name map to R.id.contentEve and
    * R.id.name.
    */
   @NonNull
   public final EditText contentEve;

   @NonNull
   public final EditText name;

   @NonNull
   public final CommonTitleBinding title;

   private ActivityJinkuaddBinding(@NonNull LinearLayout rootView, @NonNull EditText contentEve,
       @NonNull EditText name, @NonNull CommonTitleBinding title) {
     this.rootView = rootView;
     this.contentEve = contentEve;
     this.name = name;
     this.title = title;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ActivityJinkuaddBinding inflate(@NonNull LayoutInflater inflater) {
     // Null parent and no attachment, so the caller places the returned root.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityJinkuaddBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // attachToRoot is kept false so the returned view is the layout root. A requested attachment
     // goes through addView and needs a non-null parent.
     View root = inflater.inflate(R.layout.activity_jinkuadd, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ActivityJinkuaddBinding bind(@NonNull View rootView) {
     // Each required view is looked up in turn; the first missing one is reported by its ID.
     int id;
     missingId: {
       id = R.id.contentEve;
       EditText contentEve = rootView.findViewById(id);
       if (contentEve == null) {
         break missingId;
       }

       id = R.id.name;
       EditText name = rootView.findViewById(id);
       if (name == null) {
         break missingId;
       }

       id = R.id.title;
       View title = rootView.findViewById(id);
       if (title == null) {
         break missingId;
       }
       CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

       // The root must be a LinearLayout, or this cast throws ClassCastException.
       return new ActivityJinkuaddBinding((LinearLayout) rootView, contentEve, name, binding_title);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
