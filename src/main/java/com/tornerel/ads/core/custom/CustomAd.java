package com.tornerel.ads.core.custom;

import android.content.Context;

import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;

/**
 * Base of the network adapters, which are plug-ins: the mediation host creates one from a line
 * item, hands in its listener, then calls loadAd and destroy.
 */
public abstract class CustomAd {
    protected final String TAG = getClass().getSimpleName();
    /**
     * Drops every event until the host hands in its listener.
     */
    private AdListener adListener = new AdListener() {
    };

    /**
     * The adapter reads what it needs from the context and the line item's server extras.
     */
    public CustomAd(Context context, ILineItem lineItem) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    protected AdListener getAdListener() {
        return adListener;
    }

    public abstract String getNetworkSdkVersion();

    public abstract String getMediationVersion();

    /**
     * Starts a load; the answer comes to the listener as onAdLoaded or onAdFailedToLoad.
     */
    protected abstract void loadAd();

    /**
     * Releases the network's objects; the adapter is not used after it.
     */
    protected abstract void destroy();
}
