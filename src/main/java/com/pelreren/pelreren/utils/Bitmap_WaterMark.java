package com.pelreren.pelreren.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.FileNotFoundException;

/** Writes a text watermark (who, when, where) into the bottom-left corner of a photo file. */
public class Bitmap_WaterMark {

    /**
     * Draws text, one line per "\n", in white with a dark shadow, and saves the photo in place
     * (longest side at most 1600 px). Does nothing when the photo cannot be read.
     */
    public static void canvas(Context context, String path, String text) {
        Bitmap src = Bitmap_Compress.decode(path, 1600);
        if (src == null) return;
        Bitmap bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(Math.min(bitmap.getWidth(), bitmap.getHeight()) / 25f);
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        String[] lines = text.split("\n");
        float lineHeight = paint.getTextSize() * 1.3f;
        float y = bitmap.getHeight() - lineHeight * lines.length;
        for (String line : lines) {
            y += lineHeight;
            canvas.drawText(line, paint.getTextSize() / 2, y - paint.descent(), paint);
        }
        try {
            Bitmap_Orientation.saveBitmapFile(bitmap, path);
        } catch (FileNotFoundException ignored) {
            // the photo stays without a watermark
        }
    }

    /** As canvas/3; the photo is already upright, so whether it was rotated changes nothing. */
    public static void canvas(Context context, String path, String text, boolean rotated) {
        canvas(context, path, text);
    }

    /** As canvas/3. */
    public static void cav(Context context, String path, String text) {
        canvas(context, path, text);
    }
}
