package com.pelreren.pelreren.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

/**
 * Starts a screen, passing a map's entries as the intent's extras.
 */
public class ActivitySkipUtil {

    public static void skipAnotherActivity(Context context, Class<?> cls) {
        skipAnotherActivity(context, cls, null);
    }

    public static void skipAnotherActivityInto(Context context, Class<?> cls) {
        skipAnotherActivity(context, cls, null);
    }

    public static void skipAnotherActivity(Context context, Class<?> cls, Map<String, ?> extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            for (Map.Entry<String, ?> entry : extras.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof Parcelable) {
                    intent.putExtra(entry.getKey(), (Parcelable) value);
                } else if (value == null || value instanceof Serializable) {
                    intent.putExtra(entry.getKey(), (Serializable) value);
                } else {
                    intent.putExtra(entry.getKey(), String.valueOf(value));
                }
            }
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
