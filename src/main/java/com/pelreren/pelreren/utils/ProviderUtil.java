/*
 * Builds a provider authority string by suffixing the app's package name.
 */
package com.pelreren.pelreren.utils;

import android.content.Context;

public class ProviderUtil {
    public static String getFileProviderName(Context context) {
        return context.getPackageName()+".provider";
    }
}
