package com.pelreren.pelreren.bmdjc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Tells its listener when the screen goes on or off and when the user unlocks it. */
public class ScreenListenerManager {
    private final Context mContext;
    private OnScreenListener mListener;
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mListener == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                mListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                mListener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                mListener.onUserresent();
            }
        }
    };

    public ScreenListenerManager(Context context) {
        mContext = context;
    }

    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mContext.registerReceiver(mReceiver, filter);
    }

    public void unRegister() {
        mContext.unregisterReceiver(mReceiver);
    }

    public void setOnScreenListener(OnScreenListener listener) {
        mListener = listener;
    }

    public interface OnScreenListener {
        void onScreenOn();

        void onScreenOff();

        void onUserresent();
    }
}
