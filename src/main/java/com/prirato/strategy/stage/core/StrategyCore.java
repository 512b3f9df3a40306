/*
 * Process-wide singleton that caches one ROXStageStrategy per stage id and wraps
 * StrategyCoreImpl's network calls for stage config, mission progress, stage info and withdrawals.
 * Both host URLs are read once in the constructor. The config call uses the config host, and every
 * other call uses the strategy host plus a path from StrategyUrls. Each call hands its result to
 * the caller's callback: raw strings are parsed into beans first, and a Boolean false becomes a
 * failure. When parsed config or info carries a non-empty AB group, it is also passed to
 * StatHelp.reportAB.
 */
package com.prirato.strategy.stage.core;

import android.text.TextUtils;

import com.prirato.base.CommonCallback;
import com.prirato.base.PriraTo;
import com.prirato.base.core.CommonHelper;
import com.prirato.strategy.base.bean.StrategyMissionResult;
import com.prirato.strategy.base.core.StrategyCoreImpl;
import com.prirato.sdk.core.log.Logger;
import com.prirato.strategy.prefs.SharedPrefsHelper;
import com.prirato.strategy.stage.ROXStageStrategy;
import com.prirato.strategy.stage.bean.StageStrategyConfig;
import com.prirato.strategy.stage.bean.StageStrategyInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StrategyCore {
    public static final String TAG = Constants.TAG;
    /**
     * Used only to build the stage config URL.
     */
    private String mConfigHostUrl;
    /**
     * Base for the mission, stage-info and withdraw endpoints.
     */
    private String mStrategyUrl;

    /**
     * volatile lets the double-checked read in getInstance see a fully constructed instance
     * published by another thread.
     */
    private static volatile StrategyCore mInstance;

    /**
     * Reads in getStrategy's fast path run without a lock. Inserts happen under the class lock,
     * and entries are never removed, so a key once seen stays mapped.
     */
    private Map<Integer, ROXStageStrategy> mStageMap = new ConcurrentHashMap<>();

    /**
     * Returns the same ROXStageStrategy for a given stageId on every call. The first call for an
     * id creates it under the class lock, and the re-check inside the lock keeps two racing
     * threads from creating two instances.
     */
    public ROXStageStrategy getStrategy(int stageId) {
        if (mStageMap.containsKey(stageId)) {
            return mStageMap.get(stageId);
        }

        synchronized (StrategyCore.class) {
            if (!mStageMap.containsKey(stageId)) {
                mStageMap.put(stageId, new ROXStageStrategy(stageId));
            }

            return mStageMap.get(stageId);
        }
    }

    public static StrategyCore getInstance() {
        if (mInstance == null) {
            synchronized (StrategyCore.class) {
                if (mInstance == null) {
                    mInstance = new StrategyCore();
                }
            }
        }

        return mInstance;
    }

    /**
     * Hosts are read once here, so PriraTo must already have a context before the first
     * getInstance, and later host changes are not seen.
     */
    private StrategyCore() {
        mConfigHostUrl = CommonHelper.getROXStrategyUrl(PriraTo.getContext());
        mStrategyUrl = CommonHelper.getCustomDomain(PriraTo.getContext(), "strategy_domain");
    }

    /**
     * Fetches the raw config string from the config host, which StrategyUrls returns unchanged,
     * then parses it with StageStrategyConfig.fromJson.
     */
    public void getStrategyConfig(int stageId, CommonCallback<StageStrategyConfig> callback) {
        StrategyCoreImpl.getStrategyConfig(StrategyUrls.getStrategyConfigUrl(mConfigHostUrl), stageId,
                new CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        StageStrategyConfig config = StageStrategyConfig.fromJson(result);
                        if (config != null) {

                            // The new version is saved before the caller's callback runs, so a
                            // preference read made inside onSuccess already sees it.
                            SharedPrefsHelper.getInstance().putString(PriraTo.getContext(),
                                    "sp_strategy_info_path", "sp_strategy_info_version", config.getVersion());
                            callback.onSuccess(config);

                            // The AB report runs only after the caller's onSuccess returns.
                            // TextUtils.isEmpty also treats null as empty, so a missing group
                            // sends no report.
                            if (!TextUtils.isEmpty(config.getAbGroup())) {
                                StatHelp.reportAB(PriraTo.getContext(), config.getAbId(), config.getAbGroup());
                            }
                        } else {
                            // A body that fromJson cannot parse is reported as -1, even though the
                            // request itself succeeded.
                            callback.onFailed(-1, "Parse info error");
                        }
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        // Unlike the other methods, this one passes the network failure code
                        // through unchanged.
                        callback.onFailed(code, error);
                    }
                });
    }

    /**
     * Sends the base params plus progress_task_id. stageId and targetLevel go to StrategyCoreImpl
     * as separate arguments.
     */
    public void doMission(int stageId, String missionId, int targetLevel,
            CommonCallback<StrategyMissionResult> callback) {
        HashMap<String, Object> params = CommonHelper.generateBaseParams(PriraTo.getContext());
        params.put("progress_task_id", missionId);

        Logger.log(TAG, "the final url is " + StrategyUrls.getDoMissionUrl(mStrategyUrl));
        StrategyCoreImpl.doMission(StrategyUrls.getDoMissionUrl(mStrategyUrl),
                stageId, targetLevel, params,
                new CommonCallback<StrategyMissionResult>() {
                    @Override
                    public void onSuccess(StrategyMissionResult result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        // The original failure code is replaced with -1, and only the message is
                        // kept.
                        callback.onFailed(-1, error);
                    }
                });
    }

    /**
     * Posts to the progress_info endpoint through StrategyCoreImpl.queryAssetInfo and parses the
     * body into StageStrategyInfo.
     */
    public void queryStageInfo(int stageId, CommonCallback<StageStrategyInfo> callback) {
        Logger.log(TAG, "the final url is " + StrategyUrls.getQueryStageUrl(mStrategyUrl));
        StrategyCoreImpl
                .queryAssetInfo(StrategyUrls.getQueryStageUrl(mStrategyUrl),
                        stageId, new CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                StageStrategyInfo info = StageStrategyInfo.fromJson(result);
                                if (info != null) {
                                    callback.onSuccess(info);

                                    if (!TextUtils.isEmpty(info.getAbGroup())) {
                                        StatHelp.reportAB(PriraTo.getContext(), info.getAbId(), info.getAbGroup());
                                    }
                                } else {
                                    // A null parse result is reported as -1 with its own message,
                                    // separate from network failures.
                                    callback.onFailed(-1, "Data parse error");
                                }
                            }

                            @Override
                            public void onFailed(int code, String error) {
                                callback.onFailed(-1, error);
                            }
                        });
    }

    /**
     * Adds target_level to the base params. A Boolean false from the server becomes onFailed(-1,
     * ...), so the caller's onSuccess only ever receives true.
     */
    public void extremeWithdraw(int stageId, String token, int targetLevel,
            CommonCallback<Boolean> callback) {
        HashMap<String, Object> params = CommonHelper.generateBaseParams(PriraTo.getContext());
        params.put("target_level", targetLevel);

        Logger.log(TAG, "the final url is " + StrategyUrls.getWithdrawUrl(mStrategyUrl));
        StrategyCoreImpl.extremeWithdraw(StrategyUrls.getWithdrawUrl(mStrategyUrl),
                stageId, token, params, new CommonCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean success) {
                        if (success) {
                            callback.onSuccess(true);
                        } else {
                            callback.onFailed(-1, "unknown ....");
                        }
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        callback.onFailed(-1, error);
                    }
                });
    }

    /**
     * Uses the same withdraw endpoint as extremeWithdraw and handles results the same way. The
     * account name, number and remark are passed to StrategyCoreImpl as separate arguments, not
     * placed in params.
     */
    public void withdraw(int stageId, String token, int targetLevel,
            String accountName, String accountNumber, String remark,
            CommonCallback<Boolean> callback) {
        HashMap<String, Object> params = CommonHelper.generateBaseParams(PriraTo.getContext());
        params.put("target_level", targetLevel);

        Logger.log(TAG, "the final url is " + StrategyUrls.getWithdrawUrl(mStrategyUrl));
        StrategyCoreImpl.withdraw(StrategyUrls.getWithdrawUrl(mStrategyUrl),
                stageId, token, accountName, accountNumber, remark, params,
                new CommonCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean success) {
                        if (success) {
                            callback.onSuccess(true);
                        } else {
                            callback.onFailed(-1, "unknown ....");
                        }
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        callback.onFailed(-1, error);
                    }
                });
    }
}
