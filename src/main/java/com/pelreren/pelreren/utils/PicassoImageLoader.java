package com.pelreren.pelreren.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.lzy.imagepicker.loader.ImageLoader;

public class PicassoImageLoader implements ImageLoader {
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {


        // Decodes the whole file and crops its top-left width×height area without scaling; the
        // area is limited to the image size. Preview and cache clearing do nothing.
        Bitmap srcBitmap = BitmapFactory.decodeFile(path);
        if (srcBitmap == null) {
            imageView.setImageBitmap(null);
            return;
        }

        Bitmap b = Bitmap.createBitmap(srcBitmap, 0, 0, Math.min(width, srcBitmap.getWidth()), Math.min(height, srcBitmap.getHeight()));

        imageView.setImageBitmap(b);

    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {

    }

    @Override
    public void clearMemoryCache() {

    }
}
