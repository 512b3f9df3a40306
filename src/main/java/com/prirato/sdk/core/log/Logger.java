package com.prirato.sdk.core.log;

import android.util.Log;

/**
 * The SDK's one logger.
 */
public class Logger {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
