package com.pelreren.pelreren.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * "Scan" screen opened from the work tabs with extra "src". The camera is a device, so this is a
 * plain stand-in: it reads nothing and finishes at once with RESULT_CANCELED.
 */
public class CsaoScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
