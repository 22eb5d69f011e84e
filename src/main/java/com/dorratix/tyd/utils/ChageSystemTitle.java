/*
 * Measures the soft buttons bar as the gap between the display's full height and the height left
 * to apps.
 */
package com.dorratix.tyd.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ChageSystemTitle {
    /**
     * The height of the soft buttons bar: the real display height less the usable one.
     */
    public static int getSoftButtonsBarSizePort(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        // Reuses the metrics object, so the usable height must be read before this call overwrites
        // it. A real height of 1920 against 1794 usable gives 126; with no bar the result is 0.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        return realHeight > usableHeight ? realHeight - usableHeight : 0;
    }
}
