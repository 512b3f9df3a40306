/*
 * Builds a mission from its JSON text, keeping the id, the name and the progress it adds. Empty
 * text or malformed JSON returns null, and the stack trace is printed.
 */
package com.prirato.strategy.base.bean;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * One mission of a strategy and the progress it adds when done.
 */
public class StrategyMissionTask {
    private String mId;
    private String mName;
    private int mProgressValue;

    public String getId() {
        return mId;
    }

    public static StrategyMissionTask fromJson(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        try {
            StrategyMissionTask task = new StrategyMissionTask();
            JSONObject json = new JSONObject(string);
            // optString gives "" for a missing key, so a task without an id keeps an empty id, not
            // null.
            task.mId = json.optString("id");
            task.mName = json.optString("name");
            task.mProgressValue = json.optInt("progress_value");
            return task;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
