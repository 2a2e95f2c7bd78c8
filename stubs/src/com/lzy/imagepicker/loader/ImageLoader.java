// Stand-in for ImagePicker's com.lzy.imagepicker.loader.ImageLoader: the app supplies the implementation (PicassoImageLoader).
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
