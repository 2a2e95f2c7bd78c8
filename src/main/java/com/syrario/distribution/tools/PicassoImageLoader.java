package com.syrario.distribution.tools;

import android.app.Activity;
import android.widget.ImageView;

import com.lzy.imagepicker.loader.ImageLoader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * Image loader for the image picker: shows a local picture file with Picasso, scaled down to the
 * cell size.
 */
public class PicassoImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        RequestCreator request = Picasso.with(activity).load(new File(path));
        if (width > 0 && height > 0) {
            request.resize(width, height).centerInside();
        }
        request.into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Picasso 2.5 keeps its memory cache to itself; nothing to clear here.
    }
}
