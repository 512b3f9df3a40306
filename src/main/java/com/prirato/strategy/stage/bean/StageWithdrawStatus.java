/*
 * Pairs a withdraw task id with its status code. Only fromJson can create one, because the
 * constructor is private; StageStrategyInfo fills its status list with these objects.
 */
package com.prirato.strategy.stage.bean;

import android.text.TextUtils;

import org.json.JSONObject;

public class StageWithdrawStatus {
    private String mWithdrawTaskId;
    private int mStatus;

    private StageWithdrawStatus() {
    }

    public String getTaskId() {
        return mWithdrawTaskId;
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * Returns null for empty input or invalid JSON. A missing "withdraw_task_id" gives "", and a
     * missing "withdraw_status" gives 0.
     */
    public static StageWithdrawStatus fromJson(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        try {
            StageWithdrawStatus status = new StageWithdrawStatus();
            JSONObject json = new JSONObject(string);
            status.mWithdrawTaskId = json.optString("withdraw_task_id");
            status.mStatus = json.optInt("withdraw_status");
            return status;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        // Debug text only.
        return "StageWithdrawStatus { mStatus='" + mStatus + '\'' + ", mWithdrawTaskId='" + mWithdrawTaskId + '\'' + '}';
    }
}
