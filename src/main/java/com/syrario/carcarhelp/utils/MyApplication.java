package com.syrario.carcarhelp.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.service.LocationService;

/**
 * The app's Application class. It is also the courier part's Application, so both parts share one
 * location service.
 */
public class MyApplication extends com.syrario.distribution.Application.MyApplication {

    private static MyApplication instance;

    // Hides the courier part's instance field of the same name; both hold the same object.
    public static LocationService locationService;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        locationService = super.locationService;
        // Many screens show images before HomeActivity sets up its own loader configuration
        // (a second init is ignored by the loader).
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.youxh)
                .showImageForEmptyUri(R.drawable.youxh)
                .showImageOnFail(R.drawable.youxh)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheSize(8 * 1024 * 1024)
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static Context getContext() {
        return instance;
    }
}
