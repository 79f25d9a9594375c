/*
 * Writes debug log lines under one shared tag. The two-argument form joins its parts with a colon.
 */
package com.xl.util;

import android.util.Log;

public class Func {
    private static final String TAG = "StarSDK";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(String message, String message2) {
        Log.d(TAG, message + ":" + message2);
    }
}
