package com.pelreren.pelreren.utils.voice;

import android.widget.EditText;

/** Stand-in for voice input into a text field: there is no speech engine, so nothing is written. */
public class VoiceRecognition {

    public static void listener(EditText editText) {
    }
}
