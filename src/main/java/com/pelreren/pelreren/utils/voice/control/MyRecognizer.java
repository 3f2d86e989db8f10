package com.pelreren.pelreren.utils.voice.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelreren.pelreren.utils.voice.recognization.ChainRecogListener;

import java.util.Map;

/**
 * Stand-in for the speech SDK's recognizer: there is no speech engine here, so a start
 * recognizes nothing and tells the listener so, on the main thread.
 */
public class MyRecognizer {
    private final ChainRecogListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MyRecognizer(Context context, ChainRecogListener listener) {
        this.listener = listener;
    }

    /** No offline engine to load. */
    public void loadOfflineEngine(Map<String, Object> params) {
    }

    public void start(Map<String, Object> params) {
        mainHandler.post(() -> listener.onError("no recognition"));
    }

    /** Drops a report that has not been delivered yet. */
    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
    }
}
