package com.pelreren.pelreren.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelreren.pelreren.R;

/** Image loading through Glide. Callers pass full URLs or local paths. */
public class GlideUtil {

    public static void loadImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    /** A round head image; the default head shows when there is none or it fails. */
    public static void loadRoundImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url).error(R.drawable.img_head).circleCrop().into(view);
    }
}
