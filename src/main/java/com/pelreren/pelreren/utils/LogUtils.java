package com.pelreren.pelreren.utils;

import android.util.Log;

/**
 * Log lines under one tag, written only while logging is switched on (setIsLog).
 */
public class LogUtils {
    private static final String TAG = "pdwqyb";
    private static boolean isLog = false;

    public static void setIsLog(boolean log) {
        isLog = log;
    }

    public static void e(String msg) {
        if (isLog) Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (isLog) Log.i(TAG, String.valueOf(msg));
    }
}
