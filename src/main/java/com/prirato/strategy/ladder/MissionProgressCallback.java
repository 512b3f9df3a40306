/*
 * Applies the progress returned by a mission submission to the cached ladder info and replies with
 * the updated package list. It reads the cached bean and sets the percent on each stage item whose
 * id matches packetId. It writes the whole bean back before calling the wrapped callback, so the
 * list it returns matches what is stored.
 */
package com.prirato.strategy.ladder;

import com.prirato.strategy.mission.ResultCallback;
import com.prirato.strategy.mission.bean.LadderInfoBean;
import com.prirato.strategy.mission.bean.LadderMissionBean;
import com.prirato.strategy.mission.bean.StageItem;

import java.util.List;

/**
 * @Description
 * Update package list where progress callbacks
 */
public class MissionProgressCallback implements ResultCallback {

    public final StrategyManager manager;
    public final String ladderId;
    public final String packetId;
    public final ResultCallback callback;

    public MissionProgressCallback(StrategyManager manager, String ladderId, String packetId, ResultCallback callback) {
        this.manager = manager;
        this.ladderId = ladderId;
        this.packetId = packetId;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object success) {
        LadderMissionBean ladderMissionBean = (LadderMissionBean) success;
        if (ladderMissionBean != null) {
            LadderInfoBean ladderInfoBean = manager.getLadderInfo(ladderId);
            // Get the cache package list
            List<StageItem> stageItemList = ladderInfoBean.getPackageList();
            for (StageItem stageItem : stageItemList) {
                // packetId is the receiver of equals, so a stage item with a null id is simply
                // skipped rather than throwing.
                if (packetId.equals(stageItem.getId())) {
                    //Update progress
                    stageItem.setPercent(ladderMissionBean.getPacketProgress());
                }
            }
            // Saving before replying keeps the next getStageItems read consistent with the list
            // passed on.
            manager.saveLadderInfo(ladderInfoBean);

            callback.onSuccess(stageItemList);
        }
    }

    @Override
    public void onFailed(int code, String errorMsg) {
        // request failured
        callback.onFailed(code, errorMsg);
    }
}
