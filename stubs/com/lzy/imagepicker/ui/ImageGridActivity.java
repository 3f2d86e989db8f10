// Stand-in for ImagePicker's ImageGridActivity (image grid / camera picker). There is no gallery
// or camera here: it finishes at once with RESULT_CANCELED, so callers see "nothing picked".
// It must be declared in the app's AndroidManifest.xml.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.os.Bundle;

public class ImageGridActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
