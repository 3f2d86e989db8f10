/*
 * Process-wide singleton for the one-pixel activity. startSinglePixelActivity launches
 * SinglePixelActivity, setSinglePixelActivity records a running instance in a weak reference, and
 * finishSinglePixelActivity finishes it if it hasn't been collected.
 */
package com.pelreren.pelreren.bmdjc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

public class ScreenManager {
    private static ScreenManager mScreenManager;
    private Context mContext;
    private WeakReference<Activity> mWeakReference;


    private ScreenManager(Context context) {
        this.mContext = context;
    }

    /**
     * Only the first context passed is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static ScreenManager getInstance(Context context) {
        if (mScreenManager == null) {
            synchronized (ScreenManager.class) {
                if (mScreenManager == null) {
                    mScreenManager = new ScreenManager(context);
                }
            }
        }
        return mScreenManager;
    }

    public void setSinglePixelActivity(Activity activity) {
        mWeakReference = new WeakReference<>(activity);
    }


    public void startSinglePixelActivity(Activity activity) {
        //开启1像素的Activity
        Intent intent = new Intent(activity, SinglePixelActivity.class);
        // The stored context, not the activity argument, starts the intent, so NEW_TASK is added;
        // activity only supplies the package for the explicit intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }


    public void finishSinglePixelActivity() {
        if (mWeakReference != null) {
            if (mWeakReference.get() != null) {
                mWeakReference.get().finish();
            }
        }
    }
}
