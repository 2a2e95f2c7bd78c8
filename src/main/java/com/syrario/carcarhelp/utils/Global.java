/*
 * Stores the last known latitude and longitude as strings in the private "global" preferences
 * file. NearbyFragment reads them for its request. The getters return "" when nothing has been
 * stored.
 */
package com.syrario.carcarhelp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Last known position, kept as strings in the "global" preferences file. Missing values read as "".
 */
public class Global {

    private static final String FILE_NAME = "global";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";

    public static void putLatitude(Context context, String latitude) {
        put(context, LATITUDE, latitude);
    }

    public static void putLongitude(Context context, String longitude) {
        put(context, LONGITUDE, longitude);
    }

    public static String getLatitude(Context context) {
        // Returns "" when no latitude has been stored, and callers pass that straight into
        // requests.
        return prefs(context).getString(LATITUDE, "");
    }

    public static String getLongitude(Context context) {
        return prefs(context).getString(LONGITUDE, "");
    }

    private static void put(Context context, String key, String value) {
        // commit writes to disk before it returns. Its success result is not checked here.
        prefs(context).edit().putString(key, value).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
