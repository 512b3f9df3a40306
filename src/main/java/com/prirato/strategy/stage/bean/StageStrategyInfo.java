/*
 * Parses a user's current state within a stage strategy: identity and A/B group fields, the
 * current progress value, past withdrawal records, and a status for each withdraw task. Records go
 * through StrategyWithdrawRecord.fromJson and statuses through StageWithdrawStatus.fromJson, one
 * per array element, in order. Fields are private and exposed only through getters.
 */
package com.prirato.strategy.stage.bean;

import android.text.TextUtils;

import com.prirato.strategy.base.bean.StrategyWithdrawRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StageStrategyInfo {
    private String mUid;
    private String mAbGroup;
    private int mAbId;
    private String mStrategyId;
    private int mCurrentProgress;
    /**
     * Both lists start empty, so absent arrays give empty lists. The getters return these live
     * lists.
     */
    private List<StageWithdrawStatus> mStatusList = new ArrayList<>();
    private List<StrategyWithdrawRecord> mRecords = new ArrayList<>();

    public String getUid() {
        return mUid;
    }

    public String getStrategyId() {
        return mStrategyId;
    }

    public int getCurrentProgress() {
        return mCurrentProgress;
    }

    public int getAbId() {
        return mAbId;
    }

    public String getAbGroup() {
        return mAbGroup;
    }

    public List<StrategyWithdrawRecord> getWithdrawRecords() {
        return mRecords;
    }

    public List<StageWithdrawStatus> getWithdrawStatus() {
        return mStatusList;
    }

    /**
     * Returns null for empty input or invalid JSON. Missing scalars fall back to defaults: strings
     * to "", and mAbId and mCurrentProgress to 0. For example, {"uid":"u1"} gives uid "u1" and
     * progress 0.
     */
    public static StageStrategyInfo fromJson(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        try {
            StageStrategyInfo strategyInfo = new StageStrategyInfo();
            JSONObject json = new JSONObject(string);
            strategyInfo.mUid = json.optString("uid");
            strategyInfo.mAbGroup = json.optString("ab_group");
            strategyInfo.mAbId = json.optInt("ab_id");
            strategyInfo.mStrategyId = json.optString("strategy_id");
            // optInt truncates a fractional "progress_value", so 12.9 becomes 12.
            strategyInfo.mCurrentProgress = json.optInt("progress_value");

            JSONArray jsonArray = json.optJSONArray("withdraw_records");
            if (jsonArray != null) {
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    // An element that is not an object makes getJSONObject throw and the whole
                    // result null. A null returned by the record parser is still added to the
                    // list.
                    StrategyWithdrawRecord record = StrategyWithdrawRecord.fromJson(jsonArray.getJSONObject(i).toString());
                    strategyInfo.mRecords.add(record);
                }
            }

            jsonArray = json.optJSONArray("withdraw_task_status");
            if (jsonArray != null) {
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    StageWithdrawStatus status = StageWithdrawStatus.fromJson(jsonArray.getJSONObject(i).toString());
                    strategyInfo.mStatusList.add(status);
                }
            }
            return strategyInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        // Debug text that includes only the uid, strategy id and progress.
        return "StrategyInfo { mUid='" + mUid + '\'' + ", mStrategyId='" + mStrategyId + '\'' + ", mCurrentProgress='" + mCurrentProgress + '\'' + '}';
    }
}
