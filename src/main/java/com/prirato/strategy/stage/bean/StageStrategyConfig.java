/*
 * Parses a stage strategy's configuration. The common fields inherited from StrategyConfig come
 * from a "strategy" object, and two task lists are added. Mission tasks come from
 * "ladder_progress_infos.tasks" through StrategyMissionTask.fromJson. Withdraw tasks come from
 * "ladder_withdraw_conf.tasks" through StageWithdrawTask.fromJson. Both lists keep the JSON array
 * order.
 */
package com.prirato.strategy.stage.bean;

import android.text.TextUtils;

import com.prirato.strategy.base.bean.StrategyConfig;
import com.prirato.strategy.base.bean.StrategyMissionTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StageStrategyConfig extends StrategyConfig {
    /**
     * Both lists start empty, so absent task arrays give empty lists rather than null. The getters
     * return these live lists, not copies.
     */
    private List<StrategyMissionTask> mStageMissionTaskList = new ArrayList<>();
    private List<StageWithdrawTask> mStageWithdrawTaskList = new ArrayList<>();

    public List<StrategyMissionTask> getMissionTaskList() {
        return mStageMissionTaskList;
    }

    public List<StageWithdrawTask> getWithdrawTaskList() {
        return mStageWithdrawTaskList;
    }

    /**
     * Returns null for empty input, for invalid JSON, or when any of the "strategy",
     * "ladder_progress_infos" or "ladder_withdraw_conf" objects is missing, because the null
     * object's next call throws inside the try. A missing "tasks" array inside either object only
     * leaves the matching list empty.
     */
    public static StageStrategyConfig fromJson(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        try {
            StageStrategyConfig config = new StageStrategyConfig();
            JSONObject json = new JSONObject(string);
            JSONObject jsonObject = json.optJSONObject("strategy");
            config.mId = jsonObject.optString("id");
            config.mVersion = jsonObject.optString("strategy_version");
            // optInt gives 0 when "strategy_type" is missing, and truncates a decimal value such
            // as 2.9 to 2.
            config.mStrategyType = jsonObject.optInt("strategy_type");
            config.mName = jsonObject.optString("name");
            config.mBeginTime = jsonObject.optString("start_time");
            config.mEndTime = jsonObject.optString("end_time");
            config.mAppId = jsonObject.optString("app_id");
            config.mPayRemark = jsonObject.optString("pay_remark");

            JSONObject missionInfo = jsonObject.optJSONObject("ladder_progress_infos");
            JSONArray jsonArray = missionInfo.optJSONArray("tasks");
            if (jsonArray != null) {
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    // getJSONObject throws for an element that is not an object, which turns the
                    // whole parse into null. Whatever StrategyMissionTask.fromJson returns is
                    // added, including null.
                    StrategyMissionTask task = StrategyMissionTask.fromJson(jsonArray.getJSONObject(i).toString());
                    config.mStageMissionTaskList.add(task);
                }
            }

            JSONObject withdrawInfo = jsonObject.optJSONObject("ladder_withdraw_conf");
            jsonArray = withdrawInfo.optJSONArray("tasks");
            if (jsonArray != null) {
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    // Follows the same rule as the mission loop. StageWithdrawTask.fromJson
                    // returns null only when its own parse throws, and that null would be added
                    // too.
                    StageWithdrawTask task = StageWithdrawTask.fromJson(jsonArray.getJSONObject(i).toString());
                    config.mStageWithdrawTaskList.add(task);
                }
            }
            return config;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        // Debug text only. It leaves out mVersion and both task lists.
        return "StrategyConfig { mId='" + mId + '\'' + ", mStrategyType='" + mStrategyType + '\'' + ", mName='" + mName + '\'' + ", mBeginTime='" + mBeginTime + '\'' + ", mEndTime='" + mEndTime + '\'' + ", mAppId='" + mAppId + '\'' + ", mPayRemark='" + mPayRemark + '\'' + '}';
    }
}
