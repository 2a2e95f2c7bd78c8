/*
 * Formats times as text in the China locale and the device's default time zone; each call builds
 * its own formatter.
 */
package com.syrario.distribution.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeTools {

    /**
     * Server (PHP) timestamp in seconds to "yyyy-MM-dd HH:mm".
     */
    public static String getPHPFetureDate(int seconds) {
        // The widening to long comes before the multiply, so large second counts do not overflow
        // an int.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000L));
    }

    public static String getNowTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
