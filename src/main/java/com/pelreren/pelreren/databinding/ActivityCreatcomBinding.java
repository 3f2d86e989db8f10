/*
 * Gives typed access to the button, the two text fields and the included title of the
 * activity_creatcom layout. Both inflate overloads funnel into bind, which looks up the four
 * required views, wraps the title include in its own binding and builds an immutable holder. bind
 * can also be called directly on a root that was inflated elsewhere.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class ActivityCreatcomBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final Button btn1;

   @NonNull
   public final EditText edit1;

   @NonNull
   public final EditText edit2;

   @NonNull
   public final CommonTitleBinding title;

   private ActivityCreatcomBinding(@NonNull LinearLayout rootView, @NonNull Button btn1,
       @NonNull EditText edit1, @NonNull EditText edit2, @NonNull CommonTitleBinding title) {
     this.rootView = rootView;
     this.btn1 = btn1;
     this.edit1 = edit1;
     this.edit2 = edit2;
     this.title = title;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ActivityCreatcomBinding inflate(@NonNull LayoutInflater inflater) {
     // Equivalent to inflating with a null parent and no attachment, so the returned root has no
     // container layout params until the caller attaches it.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityCreatcomBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // The inflater never attaches here, so bind always receives the inflated root, while a
     // non-null parent still supplies layout params. If attachToParent is true, parent must be
     // non-null for the addView below.
     View root = inflater.inflate(R.layout.activity_creatcom, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ActivityCreatcomBinding bind(@NonNull View rootView) {
     // Each required view is looked up in turn; the first missing one is reported by its ID.
     int id;
     missingId: {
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

       id = R.id.title;
       View title = rootView.findViewById(id);
       if (title == null) {
         break missingId;
       }
       CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

       // Succeeds only when rootView is a LinearLayout; otherwise the cast throws
       // ClassCastException.
       return new ActivityCreatcomBinding((LinearLayout) rootView, btn1, edit1, edit2,
           binding_title);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
