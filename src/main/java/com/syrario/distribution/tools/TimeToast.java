package com.syrario.distribution.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * One shared toast: a new message replaces the one on screen instead of queueing behind it.
 */
public class TimeToast {
    private static Toast toast;

    public static void show(Context context, String msg) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }
}
