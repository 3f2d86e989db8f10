package com.pelreren.pelreren.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Puts camera photos upright (their EXIF rotation), and reads and writes them. */
public class Bitmap_Orientation {

    /** The photo's EXIF rotation: 0, 90, 180 or 270; 0 when it has none or cannot be read. */
    public static int getBitmapDegree(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** A copy turned clockwise by degree; the bitmap itself when there is nothing to turn. */
    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        if (bitmap == null || degree % 360 == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the bitmap over path: PNG when the name ends in .png, else JPEG at quality 90.
     * Nothing is written for a null bitmap.
     */
    public static void saveBitmapFile(Bitmap bitmap, String path) throws FileNotFoundException {
        if (bitmap == null) return;
        FileOutputStream out = new FileOutputStream(path);
        bitmap.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        try {
            out.close();
        } catch (IOException ignored) {
            // the data is written
        }
    }

    /** Reads the photo; when small, at a reduced size (longest side at most 1280 px). Null if unreadable. */
    public static Bitmap getImageBitmap(String path, boolean small) {
        return small ? Bitmap_Compress.decode(path, 1280) : BitmapFactory.decodeFile(path);
    }

    /** Reads the picture behind a file or content Uri; null if unreadable. */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
