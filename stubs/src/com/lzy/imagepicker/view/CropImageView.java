// Stand-in for ImagePicker's com.lzy.imagepicker.view.CropImageView: only its Style enum is used (no cropping here).
package com.lzy.imagepicker.view;

public class CropImageView {

    public enum Style { RECTANGLE, CIRCLE }
}
