package com.syrario.carcarhelp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.text.TextUtils;

import com.syrario.carcarhelp.http.Content;
import com.syrario.distribution.Datas.LocalDataSp;
import com.syrario.distribution.Datas.PublicDatas;

import java.util.UUID;

public class AppUtils {

    /** Prefix of image paths (no trailing slash). */
    public static String URL = Content.BaseUrl;

    private static final String DEVICE_FILE = "device";
    private static final String DEVICE_KEY = "device_id";

    /**
     * Device id sent as "device" with the shop requests: ANDROID_ID, or, where there is none, a
     * random id made once and kept in preferences.
     */
    public static String getImieStatus(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences(DEVICE_FILE, Context.MODE_PRIVATE);
        id = sp.getString(DEVICE_KEY, "");
        if (id.equals("")) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(DEVICE_KEY, id).commit();
        }
        return id;
    }

    /** Forgets the login of both parts: the shop token and the courier token and name. */
    public static void Logout() {
        Context context = MyApplication.getContext();
        if (context != null) {
            context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().remove("token").commit();
            LocalDataSp.putUserdata(context, LocalDataSp.Token, "");
            LocalDataSp.putUserdata(context, LocalDataSp.NickName, "");
        }
        PublicDatas.TOKEN = "";
        PublicDatas.userInfo = null;
    }

    /** Decodes a picture scaled down in whole halvings, its longest side to at most 800 px. */
    public static Bitmap decodeScaled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 400);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
