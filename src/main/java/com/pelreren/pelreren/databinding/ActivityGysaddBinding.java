/*
 * Maps the activity_gysadd layout onto a binding with four text fields and the included title. The
 * instance always comes from bind, whether it is created through inflate or by passing an existing
 * root to bind. bind resolves each ID in sequence and either returns the filled holder or throws a
 * NullPointerException naming the first missing ID.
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

/**
 * Immutable after construction: every field is final and is set once by the private constructor.
 */
public final class ActivityGysaddBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final EditText edit1;

   @NonNull
   public final EditText edit2;

   @NonNull
   public final EditText edit3;

   @NonNull
   public final EditText edit4;

   @NonNull
   public final CommonTitleBinding title;

   private ActivityGysaddBinding(@NonNull LinearLayout rootView, @NonNull EditText edit1,
       @NonNull EditText edit2, @NonNull EditText edit3, @NonNull EditText edit4,
       @NonNull CommonTitleBinding title) {
     this.rootView = rootView;
     this.edit1 = edit1;
     this.edit2 = edit2;
     this.edit3 = edit3;
     this.edit4 = edit4;
     this.title = title;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ActivityGysaddBinding inflate(@NonNull LayoutInflater inflater) {
     // No parent means no layout params from a container and no attachment; the caller attaches
     // the root.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityGysaddBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Inflating with attachToRoot false keeps the return value as the layout root, which bind
     // needs. The manual addView then attaches it, but only when attachToParent is true.
     View root = inflater.inflate(R.layout.activity_gysadd, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ActivityGysaddBinding bind(@NonNull View rootView) {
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

       id = R.id.edit3;
       EditText edit3 = rootView.findViewById(id);
       if (edit3 == null) {
         break missingId;
       }

       // Example: if edit1 to edit3 are found but edit4 is not, id holds R.id.edit4 and the thrown
       // message ends in id/edit4.
       id = R.id.edit4;
       EditText edit4 = rootView.findViewById(id);
       if (edit4 == null) {
         break missingId;
       }

       id = R.id.title;
       View title = rootView.findViewById(id);
       if (title == null) {
         break missingId;
       }
       CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

       return new ActivityGysaddBinding((LinearLayout) rootView, edit1, edit2, edit3, edit4,
           binding_title);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
