/*
 * Wraps the activity_fanlisetting layout in a binding object; the layout's only required child is
 * the included title. inflate delegates to bind, which finds the title view, binds it as a
 * CommonTitleBinding and stores it with the LinearLayout root.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

public final class ActivityFanlisettingBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final CommonTitleBinding title;

   private ActivityFanlisettingBinding(@NonNull LinearLayout rootView,
       @NonNull CommonTitleBinding title) {
     this.rootView = rootView;
     this.title = title;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ActivityFanlisettingBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityFanlisettingBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // parent is passed only to supply layout params. Attaching happens separately, so bind gets
     // the inflated root rather than the parent.
     View root = inflater.inflate(R.layout.activity_fanlisetting, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ActivityFanlisettingBinding bind(@NonNull View rootView) {
     // Each required view is looked up in turn; the first missing one is reported by its ID.
     int id;
     missingId: {
       // Because this is the only lookup, a missing title always produces the exception with
       // id/title in its message.
       id = R.id.title;
       View title = rootView.findViewById(id);
       if (title == null) {
         break missingId;
       }
       CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

       // The root must be a LinearLayout for this cast to pass.
       return new ActivityFanlisettingBinding((LinearLayout) rootView, binding_title);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
