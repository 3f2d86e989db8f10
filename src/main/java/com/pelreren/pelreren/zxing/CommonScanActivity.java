package com.pelreren.pelreren.zxing;

import android.app.Activity;
import android.os.Bundle;

/**
 * QR/barcode scanner screen. The camera is a device, so this is a plain stand-in: it reads nothing
 * and finishes at once with RESULT_CANCELED. Callers pass "ScanMode" (256 QR, 768 barcode).
 */
public class CommonScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
