package com.pelreren.pelreren.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;

/** Glide-based image loader, also the image picker's loader. */
public class GlideImageLoader implements ImageLoader {
    private static final GlideImageLoader INSTANCE = new GlideImageLoader();

    public static GlideImageLoader getInstance() {
        return INSTANCE;
    }

    /** Loads a URL, path or drawable id, with placeholder and error drawables. */
    public void loadImage(Context context, Object model, int placeholder, int error, ImageView view) {
        Glide.with(context).load(model).placeholder(placeholder).error(error).into(view);
    }

    public static void loadRoundImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url).circleCrop().into(view);
    }

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity).load(path).into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity).load(path).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
    }
}
