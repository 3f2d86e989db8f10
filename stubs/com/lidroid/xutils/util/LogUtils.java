// Stands in for xUtils 2 LogUtils: writes to the Android log.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    public static void e(String msg) {
        Log.e("xUtils", msg);
    }
}
