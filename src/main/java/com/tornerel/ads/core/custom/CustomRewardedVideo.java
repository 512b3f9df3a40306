package com.tornerel.ads.core.custom;

import android.app.Activity;
import android.content.Context;

import com.tornerel.ads.core.api.model.ILineItem;

/**
 * Base of a rewarded-video adapter: like an interstitial, and it also reports the video's end and
 * the reward.
 */
public abstract class CustomRewardedVideo extends CustomAd {
    public CustomRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    protected abstract void show(Activity activity);
}
