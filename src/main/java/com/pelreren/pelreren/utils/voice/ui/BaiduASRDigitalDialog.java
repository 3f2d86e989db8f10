package com.pelreren.pelreren.utils.voice.ui;

import android.app.Activity;
import android.os.Bundle;

import com.pelreren.pelreren.BaseApplication;

/**
 * Stand-in for the speech SDK's voice-input dialog: starts the recognizer handed over in
 * BaseApplication.digitalDialogInput and, as nothing can be recognized, closes cancelled.
 */
public class BaiduASRDigitalDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DigitalDialogInput input = BaseApplication.digitalDialogInput;
        if (input != null) {
            input.myRecognizer.start(input.params);
        }
        setResult(RESULT_CANCELED);
        finish();
    }
}
