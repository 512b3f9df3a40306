/*
 * Parses the data text of a mission answer into a result whose progress callers read. Empty text,
 * or text that is not a JSON object, gives null rather than an exception.
 */
package com.prirato.strategy.base.bean;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The server's answer to a mission: the mission, the progress it added and the new progress.
 */
public class StrategyMissionResult {
    private String mTaskId;
    private int mAddValue;
    private int mProgress;

    public int getProgress() {
        return mProgress;
    }

    public static StrategyMissionResult fromJson(String string) {
        // Null here and after a failed parse lets doMission report -1 instead of a result.
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        try {
            StrategyMissionResult result = new StrategyMissionResult();
            JSONObject json = new JSONObject(string);
            result.mTaskId = json.optString("progress_task_id");
            result.mAddValue = json.optInt("add_value");
            // optInt gives 0 for a missing key, so an answer without progress_value reads as no
            // progress.
            result.mProgress = json.optInt("progress_value");
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
