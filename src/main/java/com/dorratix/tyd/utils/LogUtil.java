/*
 * Sends every message to the error log under the tag tyd.
 */
package com.dorratix.tyd.utils;

import android.util.Log;

public class LogUtil {
    public static void LogE(String msg) {
        Log.e("tyd", msg);
    }
}
