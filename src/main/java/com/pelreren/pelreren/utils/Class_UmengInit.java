package com.pelreren.pelreren.utils;

import android.content.Context;
import android.util.Log;

/**
 * Stands in for the Umeng share set-up (no share SDK is available): sharing is accepted and
 * does nothing.
 */
public class Class_UmengInit {
    private static final String TAG = "Class_UmengInit";

    public Class_UmengInit(Context context) {
    }

    /** Would share the image at path to WeChat. */
    public void wxShare(String path) {
        Log.d(TAG, "wxShare " + path);
    }

    /** Would share a link with a title and a text. */
    public void click(String title, String text, String url) {
        Log.d(TAG, "share " + title + " " + url);
    }
}
