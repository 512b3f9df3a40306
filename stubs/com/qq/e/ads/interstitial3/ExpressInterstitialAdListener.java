package com.qq.e.ads.interstitial3;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT ad SDK's express interstitial callbacks (an ad service, not to be had here).
 */
public interface ExpressInterstitialAdListener {
    void onAdLoaded();

    void onRenderSuccess();

    void onRenderFail();

    void onVideoCached();

    void onShow();

    void onExpose();

    void onClick();

    void onVideoComplete();

    void onClose();

    void onError(AdError adError);
}
