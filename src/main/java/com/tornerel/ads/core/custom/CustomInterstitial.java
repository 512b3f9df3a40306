package com.tornerel.ads.core.custom;

import android.app.Activity;
import android.content.Context;

import com.tornerel.ads.core.api.model.ILineItem;

/**
 * Base of an interstitial adapter: full-screen ad shown over the given Activity once loaded.
 */
public abstract class CustomInterstitial extends CustomAd {
    public CustomInterstitial(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    protected abstract void show(Activity activity);
}
