/*
 * After the server accepts a withdrawal, marks the matching stage item as withdrawn in the cached
 * ladder info, writes the bean back and returns the updated list to the wrapped callback.
 */
package com.prirato.strategy.ladder;

import com.prirato.strategy.mission.ResultCallback;
import com.prirato.strategy.mission.bean.LadderInfoBean;
import com.prirato.strategy.mission.bean.StageItem;
import com.prirato.strategy.mission.bean.WithdrawInfo;

import java.util.List;

/**
 * @Description
 * Modify callback after drawing succeeds results in package state
 */
public class WithdrawCallback implements ResultCallback {
    public final StrategyManager manager;
    public final String ladderId;
    public final WithdrawInfo withdrawInfo;
    public final ResultCallback callback;

    public WithdrawCallback(StrategyManager manager, String ladderId, WithdrawInfo withdrawInfo, ResultCallback callback) {
        this.manager = manager;
        this.ladderId = ladderId;
        this.withdrawInfo = withdrawInfo;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object success) {
        String response = (String) success;
        // The cached bean is read afresh here, so the update applies to whatever was stored when
        // the reply arrived, not when the request was sent.
        LadderInfoBean ladderInfoBean = manager.getLadderInfo(ladderId);
        List<StageItem> stageItemList = ladderInfoBean.getPackageList();
        String stageItemId = withdrawInfo.getStageItemId();

        for (StageItem stageItem : stageItemList) {
            // stageItemId comes from the same WithdrawInfo that withdraw checked as non-empty
            // before sending.
            if (stageItemId.equals(stageItem.getId())) {
                // Mark the withdrawn stage item
                stageItem.setWithdrawStatus(StageItem.WITHDRAW_STATUS_SUCCESS);
            }
        }
        // The whole bean is rewritten so the new status survives to later loads served from cache.
        manager.saveLadderInfo(ladderInfoBean);
        callback.onSuccess(stageItemList);
    }

    @Override
    public void onFailed(int code, String errorMsg) {
        // request failured
        callback.onFailed(code, errorMsg);
    }
}
