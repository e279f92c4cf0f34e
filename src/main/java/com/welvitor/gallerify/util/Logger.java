/*
 * Logs error, debug and info messages under one tag; each call is gated by DebugFlags.isDebug,
 * which returns false, so no message reaches logcat.
 */
package com.welvitor.gallerify.util;

import android.util.Log;

public class Logger {
    private final static String TAG = "Gallerify";

    public static void logError(String msg) {
        if(DebugFlags.isDebug())
            Log.e(TAG, msg);
    }

    public static void logDebug(String msg) {
        if(DebugFlags.isDebug())
            Log.d(TAG, msg);
    }

    public static void logInfo(String msg) {
        if(DebugFlags.isDebug())
            Log.i(TAG, msg);
    }
}
