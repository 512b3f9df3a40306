/*
 * Turns the raw reply of the checksum check into a Boolean success or a failure for the
 * ResultCallback it wraps, which in the manager's load path is a CheckCallback.
 */
package com.prirato.strategy.ladder;

import com.prirato.base.http.JsonRequestHelper;
import com.prirato.strategy.mission.ResultCallback;

import org.json.JSONObject;

/**
 * @Description
 * Handles the response of the checksum check request
 */
public class CheckChangedRequestCallback implements JsonRequestHelper.OnRequestListener {
    public final ResultCallback callback;

    public CheckChangedRequestCallback(StrategyManager manager, ResultCallback callback) {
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
            // optInt yields 0 when code is missing, so a reply without code is treated as success;
            // changed likewise defaults to false, which means the cached list is used.
            int code = jsonObject.optInt("code");
            if (code == 0) {
                boolean isChanged = jsonObject.optBoolean("changed");
                callback.onSuccess(isChanged);
            } else {
                callback.onFailed(code, jsonObject.optString("msg"));
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
            callback.onFailed(-1, "Parse info error");
        }
    }
}
