/*
 * Reads one withdraw record from its JSON text: the withdraw task, the amount and the time. Empty
 * or unparseable text yields null.
 */
package com.prirato.strategy.base.bean;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * One withdraw the user made in a strategy.
 */
public class StrategyWithdrawRecord {
    private String mWithdrawTaskId;
    private double mAmount;
    private long mWithdrawTime;

    public static StrategyWithdrawRecord fromJson(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        try {
            StrategyWithdrawRecord record = new StrategyWithdrawRecord();
            JSONObject json = new JSONObject(string);
            record.mWithdrawTaskId = json.optString("withdraw_task_id");
            // The fallback 0 turns a missing or non-numeric amount into 0.0 rather than
            // optDouble's default NaN.
            record.mAmount = json.optDouble("amount", 0);
            // A missing withdraw_time reads as 0.
            record.mWithdrawTime = json.optLong("withdraw_time");
            return record;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
