/*
 * Provides a lazily created singleton that reads and writes single string values in named private
 * SharedPreferences files, replacing every failure with a default.
 */
package com.prirato.strategy.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsHelper {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    public static volatile SharedPrefsHelper instance;

    public static SharedPrefsHelper getInstance() {
        if (instance == null) {
            synchronized (SharedPrefsHelper.class) {
                if (instance == null) {
                    instance = new SharedPrefsHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns "" both when the key is absent and when any exception occurs, so callers cannot tell
     * these cases apart.
     */
    public String getString(Context context, String fileName, String key) {
        try {
            return context.getApplicationContext()
                .getSharedPreferences(fileName, Context.MODE_PRIVATE)
                .getString(key, "");
        } catch (Exception e) {
            return "";
        }
    }

    public void putString(Context context, String fileName, String key, String value) {
        try {
            SharedPreferences.Editor editor = context.getApplicationContext()
                .getSharedPreferences(fileName,
                    Context.MODE_PRIVATE).edit();
            editor.putString(key, value);
            // commit writes synchronously on the calling thread. Its boolean result and any
            // exception are dropped, so a failed write goes unreported.
            editor.commit();
        } catch (Exception e) {
        }
    }
}
