/*
 * Reads the reply of a mission submission, builds a LadderMissionBean from its data object and
 * passes it to the wrapped callback, which the manager sets to a MissionProgressCallback.
 */
package com.prirato.strategy.ladder;

import com.prirato.base.http.JsonRequestHelper;
import com.prirato.strategy.mission.ResultCallback;
import com.prirato.strategy.mission.bean.LadderMissionBean;

import org.json.JSONObject;

/**@Description
 * Submission package task request callback
 */
public class MissionSubmitRequestCallback implements JsonRequestHelper.OnRequestListener {
    public final ResultCallback callback;

    public MissionSubmitRequestCallback(StrategyManager manager, ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFail(int code) {
        callback.onFailed(code, "Network err");
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing code reads as 0 and counts as success.
            int code = jsonObject.optInt("code");
            if (code == 0) {
                // optJSONObject returns null when data is missing or not an object; the toString
                // call then throws and the catch reports code -1.
                JSONObject json = jsonObject.optJSONObject("data");
                // Unlike the ladder info reply, only the data object is parsed here.
                LadderMissionBean ladderMissionBean = LadderMissionBean.fromJson(json.toString());
                if (ladderMissionBean != null) {
                    callback.onSuccess(ladderMissionBean);
                } else {
                    callback.onFailed(-1, "Parse info error");
                }
            } else {
                //Request failure
                callback.onFailed(code, jsonObject.optString("msg"));
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
            callback.onFailed(-1, "Parse info error");
        }
    }
}
