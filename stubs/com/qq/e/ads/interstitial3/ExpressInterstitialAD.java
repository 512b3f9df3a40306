package com.qq.e.ads.interstitial3;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;

/**
 * Stand-in for the GDT ad SDK's express interstitial (an ad service, not to be had here). A
 * full-screen load is a video ad (loaded, rendered, then video cached), a half-screen one is not
 * (loaded, rendered); a load without a position id fails. The eCPM level is the one set with
 * setECPMLevel, else empty. Show answers show, expose, then close; showing an ad that is not loaded,
 * or again, answers an error.
 */
public class ExpressInterstitialAD {
    public static final int ERROR_NO_POS_ID = 4001;
    public static final int ERROR_NOT_READY = 4014;

    private final String posId;
    private final ExpressInterstitialAdListener listener;
    private VideoOption2 videoOption;
    private String eCPMLevel = "";
    private boolean loaded;
    private boolean videoAd;
    private boolean shown;

    public ExpressInterstitialAD(Context context, String posId, ExpressInterstitialAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption2 videoOption) {
        this.videoOption = videoOption;
    }

    /**
     * Sets the eCPM level that later loads answer.
     */
    public void setECPMLevel(String level) {
        eCPMLevel = level;
    }

    public String getECPMLevel() {
        return eCPMLevel;
    }

    public void loadFullScreenAD() {
        load(true);
    }

    public void loadHalfScreenAD() {
        load(false);
    }

    private void load(boolean video) {
        loaded = false;
        shown = false;
        videoAd = false;
        if (TextUtils.isEmpty(posId)) {
            listener.onError(new AdError(ERROR_NO_POS_ID, "pos id is empty"));
            return;
        }
        videoAd = video;
        loaded = true;
        listener.onAdLoaded();
        listener.onRenderSuccess();
        if (video) {
            listener.onVideoCached();
        }
    }

    public boolean isVideoAd() {
        return videoAd;
    }

    public int getVideoDuration() {
        return videoAd ? 15000 : 0;
    }

    public VideoAdValidity checkValidity() {
        if (shown) {
            return VideoAdValidity.SHOWED;
        }
        return loaded ? VideoAdValidity.VALID : VideoAdValidity.NONE_CACHE;
    }

    public void showFullScreenAD(Activity activity) {
        show();
    }

    public void showHalfScreenAD(Activity activity) {
        show();
    }

    private void show() {
        if (!loaded || shown) {
            listener.onError(new AdError(ERROR_NOT_READY, "ad is not ready to show"));
            return;
        }
        shown = true;
        listener.onShow();
        listener.onExpose();
        if (videoAd) {
            listener.onVideoComplete();
        }
        listener.onClose();
    }

    public void destroy() {
        loaded = false;
    }
}
