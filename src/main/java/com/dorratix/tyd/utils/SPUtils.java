/*
 * Keeps the logged-in user's id and auth in the private preferences file user. Each put writes
 * with apply, which saves in the background, and each get returns null until a value has been
 * stored.
 */
package com.dorratix.tyd.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user. The user id is stored and read under one key: callers read it back with
 * getUserName.
 */
public class SPUtils {
    private static final String FILE = "user";
    private static final String KEY_USER = "userid";
    private static final String KEY_AUTH = "auth";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void putUserId(Context context, String userId) {
        sp(context).edit().putString(KEY_USER, userId).apply();
    }

    /**
     * Returns null while nobody is logged in, which the refused-password case in AccountTest
     * checks.
     */
    public static String getUserName(Context context) {
        return sp(context).getString(KEY_USER, null);
    }

    public static void putAuth(Context context, String auth) {
        sp(context).edit().putString(KEY_AUTH, auth).apply();
    }

    public static String getAuth(Context context) {
        return sp(context).getString(KEY_AUTH, null);
    }
}
