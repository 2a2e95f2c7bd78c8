/*
 * Stores and loads single preference values, choosing the typed SharedPreferences accessor by the
 * runtime class of the argument: setParam picks it from the value written, getParam from the
 * default given. A key must be read with a default of the same class it was written with, because
 * a typed getter throws ClassCastException when the stored value has another type.
 */
package com.syrario.carcarhelp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one value in the named preferences file; the type follows the default value
 * (or the value written).
 */
public class SharedPreferencesUtils {

    public static void setParam(Context context, String key, Object object, String fileName) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type, Double and null included, is stored as its string form, and
            // String.valueOf turns null into the text "null".
            editor.putString(key, String.valueOf(object));
        }
        // commit writes synchronously, so a later getParam already sees the value; its boolean
        // success result is ignored.
        editor.commit();
    }

    public static Object getParam(Context context, String key, Object defaultObject, String fileName) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else {
            // A null default also lands here, so the key is read as a string and an absent key
            // yields null.
            return sp.getString(key, defaultObject == null ? null : String.valueOf(defaultObject));
        }
    }
}
