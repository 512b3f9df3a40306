/*
 * Describes one withdraw task of a stage strategy. It carries the inherited StrategyWithdrawTask
 * fields plus an index, a process rank and a target level, all filled by fromJson from one JSON
 * object.
 */
package com.prirato.strategy.stage.bean;

import android.text.TextUtils;

import com.prirato.strategy.base.bean.StrategyWithdrawTask;

import org.json.JSONObject;

public class StageWithdrawTask extends StrategyWithdrawTask {
    private int mIndex;
    private int mProcessRank;
    private int mTargetLevel;

    public int getIndex() {
        return mIndex;
    }

    public int getProcessRank() {
        return mProcessRank;
    }

    public int getTargetLevel() {
        return mTargetLevel;
    }

    /**
     * Returns null for empty input or invalid JSON. Missing keys default to "", 0 or false.
     * "amount" is read with an explicit default of 0, so a missing or non-numeric amount gives 0.0
     * instead of the NaN a plain optDouble would return.
     */
    public static StageWithdrawTask fromJson(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        try {
            StageWithdrawTask task = new StageWithdrawTask();
            JSONObject json = new JSONObject(string);
            task.mId = json.optString("id");
            task.mName = json.optString("name");
            task.mIndex = json.optInt("index");
            task.mRewardAmount = json.optDouble("amount", 0);
            task.mProcessRank = json.optInt("process_rank");
            task.mTargetLevel = json.optInt("target_level");
            task.mFrequencyType = json.optInt("frequency_type");
            // optBoolean also accepts the strings "true" and "false", ignoring case; anything
            // else, or a missing key, gives false.
            task.isExtreme = json.optBoolean("is_extreme");
            return task;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        // Debug text only. mName is not included.
        return "WithdrawTask { mId='" + mId + '\'' + ", mIndex='" + mIndex + '\'' + ", mRewardAmount='" + mRewardAmount + '\'' + ", mProcessRank='" + mProcessRank + '\'' + ", mTargetLevel='" + mTargetLevel + '\'' + ", mFrequencyType='" + mFrequencyType + '\'' + ", isExtreme='" + isExtreme + '\'' + '}';
    }
}
