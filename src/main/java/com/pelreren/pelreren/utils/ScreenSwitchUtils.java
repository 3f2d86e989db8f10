package com.pelreren.pelreren.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.OrientationEventListener;

/**
 * Turns the month tables with the device: between start and stop the activity follows the device's
 * orientation (portrait or landscape); toggleScreen flips it by hand (Back in landscape).
 */
public class ScreenSwitchUtils {
    private static ScreenSwitchUtils instance;
    private final OrientationEventListener listener;
    private Activity activity;
    // Orientation set by toggleScreen; the device is followed again once it is turned this way.
    private int manualOrientation = -1;

    private ScreenSwitchUtils(Context context) {
        listener = new OrientationEventListener(context.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (activity == null || degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                boolean landscape = (degrees > 60 && degrees < 120) || (degrees > 240 && degrees < 300);
                boolean portrait = degrees < 30 || degrees > 330 || (degrees > 150 && degrees < 210);
                if (landscape || portrait) {
                    int requested = landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    if (manualOrientation != -1) {
                        if (requested != manualOrientation) {
                            return;
                        }
                        manualOrientation = -1;
                    }
                    activity.setRequestedOrientation(requested);
                }
            }
        };
    }

    public static synchronized ScreenSwitchUtils init(Context context) {
        if (instance == null) {
            instance = new ScreenSwitchUtils(context);
        }
        return instance;
    }

    public void start(Activity activity) {
        this.activity = activity;
        if (listener.canDetectOrientation()) {
            listener.enable();
        }
    }

    public void stop() {
        listener.disable();
        activity = null;
    }

    public void toggleScreen() {
        if (activity == null) {
            return;
        }
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        manualOrientation = landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        activity.setRequestedOrientation(manualOrientation);
    }
}
