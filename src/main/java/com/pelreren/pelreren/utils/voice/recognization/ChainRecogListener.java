package com.pelreren.pelreren.utils.voice.recognization;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the speech SDK's listener chain: keeps the added listeners and hands each
 * recognizer callback to all of them.
 */
public class ChainRecogListener {
    private final List<MessageStatusRecogListener> listeners = new ArrayList<>();

    public void addListener(MessageStatusRecogListener listener) {
        listeners.add(listener);
    }

    /** Recognition ended without a result. */
    public void onError(String message) {
        for (MessageStatusRecogListener listener : listeners) {
            listener.onError(message);
        }
    }
}
