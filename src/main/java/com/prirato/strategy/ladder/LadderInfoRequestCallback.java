/*
 * Parses the reply of the ladder info request into a LadderInfoBean and hands it to the wrapped
 * callback, which in this package saves it to the cache and forwards its package list.
 */
package com.prirato.strategy.ladder;

import com.prirato.base.http.JsonRequestHelper;
import com.prirato.strategy.mission.ResultCallback;
import com.prirato.strategy.mission.bean.LadderInfoBean;

import org.json.JSONObject;

public class LadderInfoRequestCallback implements JsonRequestHelper.OnRequestListener {

    public final ResultCallback callback;

    public LadderInfoRequestCallback(StrategyManager manager, ResultCallback callback) {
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
            int code = jsonObject.optInt("code");
            if (code == 0) {
                // Request success, the analysis package list
                LadderInfoBean ladderInfoBean = LadderInfoBean.fromJson(result);
                if (ladderInfoBean != null) {
                    callback.onSuccess(ladderInfoBean);
                } else {
                    callback.onFailed(-1, "Parse info error");
                }
            } else {
                //request failured
                callback.onFailed(code, jsonObject.optString("msg"));
            }
        } catch (Exception | Error e) {
            // Any Exception or Error thrown in the try block, including malformed JSON, is
            // reported as code -1.
            e.printStackTrace();
            callback.onFailed(-1, "Parse info error");
        }
    }
}
