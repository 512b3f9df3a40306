/*
 * Finishes the refresh branch of CheckCallback: saves the newly fetched ladder info and answers
 * the CheckCallback's own callback with its package list, so the outcome lands where the original
 * load request expects it.
 */
package com.prirato.strategy.ladder;

import com.prirato.strategy.mission.ResultCallback;
import com.prirato.strategy.mission.bean.LadderInfoBean;

/**
 * @Description
 * Saves the refreshed ladder info after a change was detected
 */
public class RefreshCallback implements ResultCallback {

    public final CheckCallback owner;

    public RefreshCallback(CheckCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object success) {
        LadderInfoBean ladderInfoBean = (LadderInfoBean) success;
        // Saved under the id inside the bean.
        owner.manager.saveLadderInfo(ladderInfoBean);

        // request success
        owner.callback.onSuccess(ladderInfoBean.getPackageList());
    }

    @Override
    public void onFailed(int code, String errorMsg) {
        // Request failured
        owner.callback.onFailed(code, errorMsg);
    }
}
