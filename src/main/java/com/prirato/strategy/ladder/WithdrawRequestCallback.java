/*
 * Reduces the withdrawal reply to success or failure: a code of 0 passes an empty string to the
 * wrapped callback, anything else passes the server code and msg.
 */
package com.prirato.strategy.ladder;

import com.prirato.base.http.JsonRequestHelper;
import com.prirato.strategy.mission.ResultCallback;

import org.json.JSONObject;

public class WithdrawRequestCallback implements JsonRequestHelper.OnRequestListener {
    public final ResultCallback callback;

    public WithdrawRequestCallback(StrategyManager manager, ResultCallback callback) {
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
            // A reply without code reads as 0 and is taken as a successful withdrawal.
            int code = jsonObject.optInt("code");
            if (code == 0) {
                // request success
                callback.onSuccess("");
            } else {
                //request failured
                callback.onFailed(code, jsonObject.optString("msg"));
            }
        } catch (Exception | Error e) {
            // Malformed JSON or any other throwable becomes code -1.
            e.printStackTrace();
            callback.onFailed(-1, "Parse info error");
        }
    }
}
