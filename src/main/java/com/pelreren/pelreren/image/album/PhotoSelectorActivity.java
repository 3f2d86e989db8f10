package com.pelreren.pelreren.image.album;

import android.app.Activity;
import android.os.Bundle;

/**
 * Album photo picker. Plain stand-in: it shows nothing and finishes at once with RESULT_CANCELED,
 * as if the user picked no photo.
 */
public class PhotoSelectorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
