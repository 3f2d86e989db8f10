package com.pelreren.pelreren.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;

/** Shrinks photos before upload. */
public class Bitmap_Compress {

    /**
     * Writes a smaller JPEG copy (longest side at most 1280 px, quality 90) beside the photo, named
     * "compress_" + its name + ".jpg", and returns the copy's path; the photo's own path if that fails.
     */
    public static String getCompressImage(String path) {
        Bitmap bitmap = decode(path, 1280);
        if (bitmap == null) return path;
        File file = new File(path);
        String out = new File(file.getParentFile(), "compress_" + file.getName() + ".jpg").getPath();
        try {
            Bitmap_Orientation.saveBitmapFile(bitmap, out);
            return out;
        } catch (FileNotFoundException e) {
            return path;
        }
    }

    /** Decodes the photo, halving it until its longest side is at most maxSide; null if unreadable. */
    static Bitmap decode(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
