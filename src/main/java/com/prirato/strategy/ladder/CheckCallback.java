/*
 * Receives the changed flag from a checksum check and either fetches fresh ladder info or answers
 * from the cache. When the flag is true it starts a second request. Its RefreshCallback reads this
 * object's manager and callback fields, so the refreshed list or error still reaches the callback
 * given here.
 */
package com.prirato.strategy.ladder;

import android.content.Context;

import com.prirato.strategy.mission.ResultCallback;

/**
 * @Description
 * Request info callback
 */
public class CheckCallback implements ResultCallback {

    public final StrategyManager manager;
    public final Context context;
    public final ResultCallback callback;
    public final String ladderId;

    public CheckCallback(StrategyManager manager, Context context, String ladderId, ResultCallback callback) {
        this.manager = manager;
        this.context = context;
        this.ladderId = ladderId;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object success) {
        // The cast assumes success carries a Boolean, as CheckChangedRequestCallback passes; a
        // null would throw on unboxing.
        boolean isModify = (boolean) success;
        if (isModify) {
            //InfoBean modified, to refresh
            manager.requestLadderInfo(context, ladderId, new RefreshCallback(this));
        } else {
            // InfoBean not Modified, use the data in cache
            callback.onSuccess(manager.getStageItems(ladderId));
        }
    }

    @Override
    public void onFailed(int code, String errorMsg) {
        // Request failured
        callback.onFailed(code, errorMsg);
    }
}
