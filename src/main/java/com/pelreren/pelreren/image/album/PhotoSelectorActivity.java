package com.pelreren.pelreren.image.album;

import android.app.Activity;
import android.os.Bundle;

/**
 * Album photo picker. Plain stand-in: it shows nothing and finishes at once with RESULT_OK and an
 * empty "IMAGE" list, as if the user confirmed without picking a photo.
 */
public class PhotoSelectorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new android.content.Intent().putStringArrayListExtra("IMAGE", new java.util.ArrayList<String>()));
        finish();
    }
}
