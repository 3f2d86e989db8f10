package com.pelreren.pelreren;

import android.content.Context;

import com.pelreren.pelreren.ui.base.event.EventMsg;

import org.greenrobot.eventbus.EventBus;

/**
 * The application of the current screens. It extends BaseApplication, so the older start-up
 * (folders, push, image loader, greenDAO) runs first.
 */
public class App extends BaseApplication {
    /** The tag-less LogUtil overloads log only while this is set. */
    public static boolean DEBUG = true;
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** Posts an event on the default EventBus; screens receive it in their @Subscribe methods. */
    public static void post(EventMsg msg) {
        EventBus.getDefault().post(msg);
    }
}
