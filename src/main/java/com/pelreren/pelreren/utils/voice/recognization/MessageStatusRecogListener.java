package com.pelreren.pelreren.utils.voice.recognization;

import android.os.Handler;

/**
 * Stand-in for the speech SDK's status listener: turns recognizer callbacks into status
 * messages (what = status code) for the screen's handler.
 */
public class MessageStatusRecogListener {
    private final Handler handler;

    public MessageStatusRecogListener(Handler handler) {
        this.handler = handler;
    }

    public void onError(String message) {
        handler.obtainMessage(IStatus.STATUS_FINISHED, message).sendToTarget();
    }
}
