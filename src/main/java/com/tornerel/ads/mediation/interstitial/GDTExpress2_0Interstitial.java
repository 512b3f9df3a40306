/*
 * Wraps a GDT express interstitial as a host interstitial that loads the full-screen or the
 * half-screen variant, chosen once from server extras. The constructor initialises GDT and builds
 * one listener and the ad object. loadAd clears adLoaded, applies video options and starts the
 * load. Loaded is reported after rendering for non-video ads, or after caching for video ads. It
 * can also be gated on a positive eCPM level, which is then written back to the line item. The
 * adLoaded flag is shared by loadAd and the listener, and it decides whether a later onError
 * counts as a load failure or as a show failure that closes the ad.
 */
package com.tornerel.ads.mediation.interstitial;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.interstitial3.ExpressInterstitialAD;
import com.qq.e.ads.interstitial3.ExpressInterstitialAdListener;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.util.VideoAdValidity;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.base.BaseInterstitial;
import com.tornerel.ads.mediation.helper.GDTHelper;
import com.tornerel.ads.mediation.networkconfig.GDTExpress2_0InterstitialConfig;

import java.util.Map;

@Deprecated
public class GDTExpress2_0Interstitial extends BaseInterstitial {
    private static final String logTag = "GDTExpress2_0Interstitial";
    private ExpressInterstitialAD expressAd;
    private ExpressInterstitialAdListener expressAdListener;
    /**
     * True when the content-type extra equals 1. It selects both the load method and the show
     * method.
     */
    private boolean isFullScreenVideo;
    private Context context;
    /**
     * Set by handleEcpmLoad on success and cleared by each loadAd; onError reads it to tell load
     * errors from show errors.
     */
    private boolean adLoaded;

    protected GDTExpress2_0Interstitial(Context context, ILineItem lineItem, AdListener adListener) {
        super(context, lineItem, adListener);
        this.context = context;
        final Map<String, String> serverExtras = lineItem.getServerExtras();
        GDTHelper.init(context, GDTHelper.getAppId(serverExtras));

        isFullScreenVideo = GDTHelper.getInterstitialContentType(serverExtras) == 1;
        LogUtil.d(logTag, "IsFullScreenVideo: " + isFullScreenVideo);

        expressAdListener = new ExpressInterstitialAdListener() {

            @Override
            public void onAdLoaded() {
                // A plain load is only logged. Success waits for rendering or video caching, so
                // the ad is usable by the time onAdLoaded fires.
                LogUtil.d(logTag, "onADLoad");
            }

            @Override
            public void onRenderSuccess() {
                LogUtil.d(logTag, "onRenderSuccess");
                // Non-video ads finish loading here; video ads are left to onVideoCached.
                if (!expressAd.isVideoAd()) {
                    handleEcpmLoad();
                }
            }

            @Override
            public void onRenderFail() {
                LogUtil.e(logTag, "onRenderFail");
                // A render failure is reported as a load failure whatever the state of adLoaded.
                getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("onRenderFail"));
            }

            @Override
            public void onVideoCached() {
                LogUtil.d(logTag, "onVideoCached, duration: " + expressAd.getVideoDuration());
                LogUtil.d(logTag, "mExpressAD.checkValidity(): " + expressAd.checkValidity().name());

                if (expressAd.isVideoAd()) {
                    handleEcpmLoad();
                }
            }

            // Reports the load outcome. Without the eCPM-level option it succeeds at once. With
            // it, the level string must parse to a number above zero: "12.5" sets the line item's
            // eCPM to 12.5 and succeeds, while empty text, "0" or text that does not parse fails
            // with the invalid-eCPM error.
            private void handleEcpmLoad() {
                if (!GDTHelper.useEcpmLevel(lineItem.getServerExtras())) {
                    LogUtil.d(logTag, "not useEcpmLevel");
                    adLoaded = true;
                    getAdListener().onAdLoaded();
                } else {
                    LogUtil.d(logTag, "useEcpmLevel");
                    String eCPMLevel = expressAd.getECPMLevel();
                    LogUtil.d(logTag, "eCPM Level: " + eCPMLevel);
                    if (TextUtils.isEmpty(eCPMLevel)) {
                        LogUtil.d(logTag, "eCPMLevel is empty");
                        getAdListener().onAdFailedToLoad(GDTHelper.getInvalidEcpmLevelError(eCPMLevel));
                    } else {
                        float eCPMLevelFloat;
                        try {
                            eCPMLevelFloat = Float.parseFloat(eCPMLevel);
                        } catch (Exception | Error e) {
                            e.printStackTrace();
                            // A parse failure becomes 0, which sends it to the failure branch
                            // below.
                            eCPMLevelFloat = 0;
                        }
                        if (eCPMLevelFloat > 0) {
                            lineItem.updateEcpm(eCPMLevelFloat);
                            LogUtil.d(logTag, "updateEcpm: " + eCPMLevelFloat);
                            adLoaded = true;
                            getAdListener().onAdLoaded();
                        } else {
                            getAdListener().onAdFailedToLoad(GDTHelper.getInvalidEcpmLevelError(eCPMLevel));
                        }
                    }
                }
            }


            @Override
            public void onShow() {
                LogUtil.d(logTag, "onShow");
            }

            @Override
            public void onExpose() {
                LogUtil.d(logTag, "onExpose");
                // Exposure, not onShow, is what the host counts as shown.
                getAdListener().onAdShown();
            }

            @Override
            public void onClick() {
                LogUtil.d(logTag, "onClick");
                getAdListener().onAdClicked();

            }

            @Override
            public void onVideoComplete() {
                LogUtil.d(logTag, "onVideoComplete");
                // Video completion goes to the interstitial-specific listener rather than the
                // general ad listener.
                getInterstitialAdListener().onVideoCompleted();
            }

            @Override
            public void onClose() {
                LogUtil.d(logTag, "onClose");
                getAdListener().onAdClosed();
            }

            @Override
            public void onError(com.qq.e.comm.util.AdError adError) {
                if (!adLoaded) {// 在加载的时候发生的错误
                    LogUtil.d(logTag, "on Load Ad Error");
                    getAdListener().onAdFailedToLoad(GDTHelper.getAdError(adError));
                } else { // 在显示的时候发生的错误
                    LogUtil.d(logTag, "on Show Error: " + adError.getErrorCode() + ", " + adError.getErrorMsg());
                    // A show-time error is passed on as a close, so the host treats the ad as
                    // finished.
                    getAdListener().onAdClosed();
                }
            }
        };

        // The ad object is created after the listener, which reads expressAd only inside callbacks
        // that follow a load.
        expressAd = new ExpressInterstitialAD(this.context, GDTHelper.getPosId(serverExtras), expressAdListener);
    }

    @Override
    public void loadAd() {
        // Clearing the flag means an error during this load counts as a load failure even if an
        // earlier load succeeded.
        adLoaded = false;

        // Video options are applied before the load call so that they affect this request.
        configureVideoOption();

        if (isFullScreenVideo) {
            expressAd.loadFullScreenAD();
        } else {
            expressAd.loadHalfScreenAD();
        }
    }

    private void configureVideoOption() {
        // Looks for a network-specific or global config. When it supplies no VideoOption2, a
        // default is built from the ad config's mute setting.
        GDTExpress2_0InterstitialConfig config = getNetworkConfigOrGlobal(GDTExpress2_0InterstitialConfig.class);
        LogUtil.d(logTag, config != null ? "Has GDTExpress2_0InterstitialConfig" : "Don't Has GDTExpress2_0InterstitialConfig");
        VideoOption2 videoOption = config != null ? config.getVideoOption2() : null;
        if (videoOption == null) {
            LogUtil.d(logTag, "Don't Has videoOption2, Use Default");
            boolean isMuted = getAdConfig().isMuted();
            LogUtil.d(logTag, "AdConfig isMuted: " + isMuted);
            videoOption = GDTHelper.getDefaultVideoOption2(isMuted);
        } else {
            LogUtil.d(logTag, "Has VideoOption2");
        }

        expressAd.setVideoOption(videoOption);
    }

    @Override
    public boolean isReady() {
        // A video ad is ready only while GDT reports its cached video as VALID; other ads defer to
        // the base class.
        if (expressAd.isVideoAd()) { //如果是视频类型广告
            return expressAd != null
                    && expressAd.checkValidity() == VideoAdValidity.VALID;
        } else {
            return super.isReady();
        }

    }

    @Override
    public void show(Context context) {
        // Both show methods need an Activity. Any other context is only logged and no listener
        // callback fires.
        if (context instanceof Activity) {
            if (isFullScreenVideo) {
                expressAd.showFullScreenAD((Activity) context);
            } else {
                expressAd.showHalfScreenAD((Activity) context);
            }
        } else {
            LogUtil.e(logTag, "Ad can't show because context is not activity");
        }

    }

    @Override
    public Object getNetworkAd() {
        // Exposes the GDT ad object itself to callers that need network-specific access.
        return expressAd;
    }

    @Override
    public void destroy() {
        if (expressAd != null) {
            expressAd.destroy();
        }
    }
}
