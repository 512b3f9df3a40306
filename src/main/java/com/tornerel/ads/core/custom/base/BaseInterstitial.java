package com.tornerel.ads.core.custom.base;

import android.content.Context;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.AdConfig;
import com.tornerel.ads.core.api.model.ILineItem;

/**
 * Base of an interstitial adapter that the mediation host creates with its listener. The base
 * passes every event on to that listener and keeps whether the ad is loaded and not yet closed.
 */
public abstract class BaseInterstitial {
    protected final ILineItem lineItem;
    private final AdListener hostListener;
    private AdConfig adConfig;
    private volatile boolean loaded;

    private final AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            loaded = true;
            hostListener.onAdLoaded();
        }

        @Override
        public void onAdFailedToLoad(AdError adError) {
            loaded = false;
            hostListener.onAdFailedToLoad(adError);
        }

        @Override
        public void onAdShown() {
            hostListener.onAdShown();
        }

        @Override
        public void onAdClicked() {
            hostListener.onAdClicked();
        }

        @Override
        public void onAdClosed() {
            loaded = false;
            hostListener.onAdClosed();
        }

        @Override
        public void onVideoCompleted() {
            hostListener.onVideoCompleted();
        }
    };

    protected BaseInterstitial(Context context, ILineItem lineItem, AdListener adListener) {
        this.lineItem = lineItem;
        this.hostListener = adListener;
    }

    protected AdListener getAdListener() {
        return adListener;
    }

    /**
     * The listener's interstitial events, such as onVideoCompleted.
     */
    protected AdListener getInterstitialAdListener() {
        return adListener;
    }

    /**
     * Sets the config for this ad alone; without one, the app's global config applies.
     */
    public void setAdConfig(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    /**
     * This ad's config, else the app's global one, else the defaults.
     */
    public AdConfig getAdConfig() {
        if (adConfig != null) {
            return adConfig;
        }
        AdConfig global = TorneRelAds.getDefault().getAdConfig();
        return global != null ? global : new AdConfig();
    }

    /**
     * The network config of that class set for this ad, else the app's global one, else null.
     */
    public <T> T getNetworkConfigOrGlobal(Class<T> type) {
        T config = adConfig != null ? adConfig.getNetworkConfig(type) : null;
        AdConfig global = TorneRelAds.getDefault().getAdConfig();
        if (config == null && global != null) {
            config = global.getNetworkConfig(type);
        }
        return config;
    }

    /**
     * True once a load answered loaded, until the ad is closed or a load fails.
     */
    public boolean isReady() {
        return loaded;
    }

    public abstract void loadAd();

    public abstract void show(Context context);

    /**
     * The network's own ad object.
     */
    public abstract Object getNetworkAd();

    public abstract void destroy();
}
