package com.pelreren.pelreren.utils.ocr;

import android.util.Base64;

/** Base64 for the OCR request's image. */
public class Base64Util {

    /** Standard Base64, no line breaks. */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
