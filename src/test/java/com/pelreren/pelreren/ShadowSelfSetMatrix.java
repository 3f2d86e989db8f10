package com.pelreren.pelreren;

import android.graphics.Matrix;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLegacyMatrix;

/**
 * Robolectric's legacy Matrix (robolectric.properties names this shadow) with one mend: a matrix set from itself
 * (m.set(m)) stays as it is, as on a phone, where the legacy shadow empties it. The crop screen's image view
 * (UCrop's TransformImageView) does that on each move of the picture, so without it the crop's scale is lost.
 */
@Implements(Matrix.class)
public class ShadowSelfSetMatrix extends ShadowLegacyMatrix {
    @RealObject
    private Matrix real;

    @Implementation
    @Override
    protected void set(Matrix src) {
        if (src != real) {
            super.set(src);
        }
    }
}
