// Stand-in for youth Banner 1.x (com.youth.banner.loader.ImageLoader): what the app gives the Banner to fill a page's
// ImageView from one of its image paths.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
