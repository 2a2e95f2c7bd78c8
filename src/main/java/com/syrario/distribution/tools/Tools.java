package com.syrario.distribution.tools;

import android.content.Context;
import android.provider.Settings;

public class Tools {

    /**
     * The device's ANDROID_ID ("" when there is none); needs no permission.
     */
    public static String getdeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
