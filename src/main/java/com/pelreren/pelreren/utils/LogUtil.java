/*
 * Thin wrappers over android.util.Log: the message-only calls use the fixed TAG and print only
 * while App.DEBUG is true, while the calls that take a tag always print.
 */
package com.pelreren.pelreren.utils;

import android.util.Log;

import com.pelreren.pelreren.App;

/**
 * 日志工具类
 */

public class LogUtil {
    private static String TAG = "pdwqyb";

    public static void i(String msg) {
        if (App.DEBUG)
            Log.i(TAG, msg);
    }

    public static void e(String msg) {
        if (App.DEBUG)
            Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
