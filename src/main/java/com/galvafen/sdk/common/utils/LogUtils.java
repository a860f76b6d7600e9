/*
 * Sends every message to Android's log under the one tag galvafen_log; the Throwable form logs an
 * empty message with the stack trace.
 */
package com.galvafen.sdk.common.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "galvafen_log";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(Throwable e) {
        Log.e(TAG, "", e);
    }
}
