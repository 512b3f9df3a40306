/*
 * Handles ladder info fetched when nothing was cached: stores the bean so later loads can send its
 * checksum, then returns the package list to the wrapped callback.
 */
package com.prirato.strategy.ladder;

import com.prirato.strategy.mission.ResultCallback;
import com.prirato.strategy.mission.bean.LadderInfoBean;

/**
 * @Description Request success callback on all info
 */
public class StrategyInfoCallback implements ResultCallback {

    public final StrategyManager manager;
    public final ResultCallback callback;

    public StrategyInfoCallback(StrategyManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object success) {
        LadderInfoBean ladderInfoBean = (LadderInfoBean) success;
        // saveLadderInfo keys the cache entry by the bean's own id, not by the ladder id that was
        // requested.
        manager.saveLadderInfo(ladderInfoBean);

        //request success
        callback.onSuccess(ladderInfoBean.getPackageList());
    }

    @Override
    public void onFailed(int code, String errorMsg) {
        // Request failured
        callback.onFailed(code, errorMsg);
    }
}
