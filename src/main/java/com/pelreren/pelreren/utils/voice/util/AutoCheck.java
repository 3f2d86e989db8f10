package com.pelreren.pelreren.utils.voice.util;

import android.content.Context;
import android.os.Handler;

import java.util.Map;

/**
 * Stand-in for the speech SDK's set-up check: reports itself to the handler as message 100,
 * and its finding is that no speech engine is present.
 */
public class AutoCheck {
    private final Handler handler;

    public AutoCheck(Context context, Handler handler, boolean enableOffline) {
        this.handler = handler;
    }

    public void checkAsr(Map<String, Object> params) {
        handler.obtainMessage(100, this).sendToTarget();
    }

    public String obtainErrorMessage() {
        return "no speech recognition engine";
    }
}
