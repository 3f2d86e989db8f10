// Stand-in for ImagePicker's CropImageView: only its crop-box Style is used by the code.
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }
}
