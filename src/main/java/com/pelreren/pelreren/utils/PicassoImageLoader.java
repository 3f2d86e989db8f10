package com.pelreren.pelreren.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.lzy.imagepicker.loader.ImageLoader;

public class PicassoImageLoader implements ImageLoader {
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {


        // Decodes the whole file and crops its top-left width×height area without scaling, so the
        // image must be at least that large. Preview and cache clearing do nothing.
        Bitmap srcBitmap = BitmapFactory.decodeFile(path);

        Bitmap b = Bitmap.createBitmap(srcBitmap, 0, 0, width, height);

        imageView.setImageBitmap(b);

    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int i, int i1) {

    }

    @Override
    public void clearMemoryCache() {

    }
}
