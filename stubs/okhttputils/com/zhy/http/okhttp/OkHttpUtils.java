/*
 * Stand-in for the okhttputils library (not served by any registry): only the members the app
 * calls. Each request is handed on to okhttp and its callback is delivered on the main looper.
 * The system property "tyd.server" (host:port) sends every request to that host over plain http,
 * keeping path and query; without it the app's own URLs are used.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    public static final String SERVER_PROPERTY = "tyd.server";

    /**
     * Always this default client; the library lets an app install its own through initClient.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static OkHttpClient getClient() {
        return client;
    }

    public static void runOnMain(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
