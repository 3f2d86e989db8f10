package com.pelreren.pelreren.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file, opened once by init, for small values kept between runs.
 */
public class SharedPreferencesHelper {
    private static SharedPreferences prefs;

    public static void init(Context context, String name) {
        prefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void putValue(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /** The stored value, or def when there is none (or it has another type). */
    @SuppressWarnings("unchecked")
    public static <T> T getValue(String key, T def) {
        Object value = prefs.getAll().get(key);
        if (value == null || (def != null && !def.getClass().isInstance(value))) return def;
        return (T) value;
    }
}
