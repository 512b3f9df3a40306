package com.tornerel.ads.core.api.utils;

import android.util.Log;

/**
 * Writes the adapters' log lines to the Android log.
 */
public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
