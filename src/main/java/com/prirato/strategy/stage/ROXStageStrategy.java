/*
 * Acts as a thin facade bound to one strategy id. Each instance method forwards its arguments,
 * plus that id, to the StrategyCore singleton, which does the work and reports back through the
 * given CommonCallback. Nothing is stored here except the id, so every call goes to StrategyCore.
 */
package com.prirato.strategy.stage;

import com.prirato.base.CommonCallback;
import com.prirato.strategy.base.bean.StrategyMissionResult;
import com.prirato.strategy.stage.bean.StageStrategyConfig;
import com.prirato.strategy.stage.bean.StageStrategyInfo;
import com.prirato.strategy.stage.core.StrategyCore;

public class ROXStageStrategy {
    /**
     * Set once by the constructor and passed as the first argument of every StrategyCore call
     * below.
     */
    private int mStrategyId;

    public ROXStageStrategy(int strategyId) {
        mStrategyId = strategyId;
    }

    /**
     * Delegates the lookup to StrategyCore.getStrategy instead of calling the constructor, so the
     * caller gets whatever object StrategyCore returns for this id.
     */
    public static ROXStageStrategy getInstance(int strategyId) {
        return StrategyCore.getInstance().getStrategy(strategyId);
    }

    public void getStrategyConfig(CommonCallback<StageStrategyConfig> callback) {
        StrategyCore.getInstance().getStrategyConfig(mStrategyId, callback);
    }

    public void doMission(String missionId, int extra,
                          CommonCallback<StrategyMissionResult> callback) {
        StrategyCore.getInstance().doMission(mStrategyId, missionId, extra, callback);
    }

    public void queryStageInfo(CommonCallback<StageStrategyInfo> callback) {
        StrategyCore.getInstance().queryStageInfo(mStrategyId, callback);
    }

    public void extremeWithdraw(String taskId, int status, CommonCallback<Boolean> callback) {
        StrategyCore.getInstance().extremeWithdraw(mStrategyId, taskId, status, callback);
    }

    /**
     * Same as extremeWithdraw, plus the user's name, ID number and phone, which are passed through
     * unchanged.
     */
    public void withdraw(String taskId, int status, String name, String idnumber,
                         String phone, CommonCallback<Boolean> callback) {
        StrategyCore.getInstance().withdraw(mStrategyId, taskId, status, name, idnumber, phone, callback);
    }
}
