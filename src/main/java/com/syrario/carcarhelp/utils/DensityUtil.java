/*
 * Converts dp values to pixels for the current screen density.
 */
package com.syrario.carcarhelp.utils;

import android.content.Context;

public class DensityUtil {

    /** dp to px, rounded. */
    public static int Dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Example: 11 dp at density 1.5 gives 16.5, plus 0.5 is 17.0, so the result is 17 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
