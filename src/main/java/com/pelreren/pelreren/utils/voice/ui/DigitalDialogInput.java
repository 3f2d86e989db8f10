package com.pelreren.pelreren.utils.voice.ui;

import com.pelreren.pelreren.utils.voice.control.MyRecognizer;
import com.pelreren.pelreren.utils.voice.recognization.ChainRecogListener;

import java.util.Map;

/**
 * What the voice-input dialog (BaiduASRDigitalDialog) needs: the recognizer, its listener and the
 * recognition params. Screens hand it over through BaseApplication.digitalDialogInput.
 */
public class DigitalDialogInput {
    final MyRecognizer myRecognizer;
    final ChainRecogListener listener;
    final Map<String, Object> params;

    public DigitalDialogInput(MyRecognizer myRecognizer, ChainRecogListener listener, Map<String, Object> params) {
        this.myRecognizer = myRecognizer;
        this.listener = listener;
        this.params = params;
    }
}
