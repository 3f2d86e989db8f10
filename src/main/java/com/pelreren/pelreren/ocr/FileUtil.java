package com.pelreren.pelreren.ocr;

import android.content.Context;

import java.io.File;

/**
 * Where the OCR camera saves its photo.
 */
public class FileUtil {

    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
