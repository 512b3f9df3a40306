package com.prirato.strategy.base.core;

import com.prirato.base.CommonCallback;
import com.prirato.base.PriraTo;
import com.prirato.base.core.CommonHelper;
import com.prirato.base.http.HttpUtils;
import com.prirato.base.http.JsonRequestHelper;
import com.prirato.strategy.base.bean.StrategyMissionResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Sends the stage strategy requests. Reads go as GET with the params in the query string, the
 * rest as POST with the params as a JSON body. Every answer is {code, msg, data}: code 0 hands
 * data on, any other code goes to onFailed with the server's msg, an unreadable answer with -1
 * and a network failure with its HTTP code.
 */
public class StrategyCoreImpl {

    public static void getStrategyConfig(String url, int strategyId, CommonCallback<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("strategy_id", strategyId);
        send(url, params, false, callback);
    }

    /**
     * Hands on the server's answer as a StrategyMissionResult; one that can't be read gives -1.
     */
    public static void doMission(String url, int strategyId, int extra, HashMap<String, Object> params,
                                 final CommonCallback<StrategyMissionResult> callback) {
        params.put("strategy_id", strategyId);
        params.put("extra", extra);
        send(url, params, true, new CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                StrategyMissionResult result = StrategyMissionResult.fromJson(data);
                if (result != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(-1, "Parse info error");
                }
            }

            @Override
            public void onFailed(int code, String error) {
                callback.onFailed(code, error);
            }
        });
    }

    /**
     * Asks for the current user's progress, records and withdraw statuses in the strategy.
     */
    public static void queryAssetInfo(String url, int strategyId, CommonCallback<String> callback) {
        HashMap<String, Object> params = CommonHelper.generateBaseParams(PriraTo.getContext());
        params.put("strategy_id", strategyId);
        send(url, params, false, callback);
    }

    /**
     * Hands on the boolean that the server answers as data.
     */
    public static void extremeWithdraw(String url, int strategyId, String taskId, HashMap<String, Object> params,
                                       final CommonCallback<Boolean> callback) {
        params.put("strategy_id", strategyId);
        params.put("withdraw_task_id", taskId);
        send(url, params, true, new CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                callback.onSuccess(Boolean.parseBoolean(data));
            }

            @Override
            public void onFailed(int code, String error) {
                callback.onFailed(code, error);
            }
        });
    }

    /**
     * The extreme withdraw request plus the account details.
     */
    public static void withdraw(String url, int strategyId, String taskId, String name, String idNumber,
                                String phone, HashMap<String, Object> params, CommonCallback<Boolean> callback) {
        params.put("name", name);
        params.put("id_number", idNumber);
        params.put("phone", phone);
        extremeWithdraw(url, strategyId, taskId, params, callback);
    }

    private static void send(String url, HashMap<String, Object> params, boolean post,
                             final CommonCallback<String> callback) {
        JsonRequestHelper.OnRequestListener listener = new JsonRequestHelper.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                int code;
                String text;
                try {
                    JSONObject json = new JSONObject(result);
                    code = json.optInt("code");
                    text = code == 0 ? json.optString("data") : json.optString("msg");
                } catch (Exception e) {
                    callback.onFailed(-1, "Parse info error");
                    return;
                }
                if (code == 0) {
                    callback.onSuccess(text);
                } else {
                    callback.onFailed(code, text);
                }
            }

            @Override
            public void onFail(int code) {
                callback.onFailed(code, "Network err");
            }
        };
        if (post) {
            JsonRequestHelper.post(url, HttpUtils.generatePriraToPostHeader(), new JSONObject(params).toString(),
                    listener);
        } else {
            JsonRequestHelper.get(HttpUtils.generateGetUrl(url, null, params), HttpUtils.generatePriraToHeader(),
                    listener);
        }
    }
}
