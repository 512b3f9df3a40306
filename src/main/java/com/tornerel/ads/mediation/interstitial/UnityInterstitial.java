/*
 * Adapts Unity Ads interstitials to the host custom-interstitial contract through placement-based
 * load and show calls. The constructor reads the placement id and starts the shared one-time Unity
 * initialisation. loadAd pushes GDPR consent and then loads the placement; show plays it in the
 * given Activity. The load and show listener callbacks become the host's loaded, failed, shown,
 * clicked and closed events. No Unity ad object is held.
 */
package com.tornerel.ads.mediation.interstitial;

import android.app.Activity;
import android.content.Context;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomInterstitial;
import com.tornerel.ads.mediation.helper.UnityHelper;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import java.util.Map;

/**
 * Notice：must use TorneRelAds 2.1.3+
 */
public class UnityInterstitial extends CustomInterstitial {
    /**
     * Used by both load and show; null when the server extras lack the key.
     */
    private String placementId;
    /**
     * Kept so that GDPR metadata can be written before each load.
     */
    private Context context;

    @Override
    public String getNetworkSdkVersion() {
        return UnityHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        return UnityHelper.getMediationVersion();
    }

    public UnityInterstitial(Context context, ILineItem lineItem) {
        super(context, lineItem);
        this.context = context;

        final Map<String, String> serverExtras = lineItem.getServerExtras();
        placementId = UnityHelper.getPlacementId(serverExtras);
        // The helper initialises the SDK at most once, so building several interstitials does not
        // restart it.
        UnityHelper.init(context, UnityHelper.getGameId(serverExtras));
    }

    @Override
    protected void loadAd() {
        UnityHelper.setGdprConsent(context);
        // A new load listener is passed on each call. Its callbacks drive the TorneRel load result
        // for this placement.
        UnityAds.load(placementId, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String adPlacementId) {
                LogUtil.d(TAG, "onUnityAdsAdLoaded: " + adPlacementId);
                getAdListener().onAdLoaded();
            }

            @Override
            public void onUnityAdsFailedToLoad(String adPlacementId, UnityAds.UnityAdsLoadError unityAdsLoadError, String message) {
                LogUtil.e(TAG, "onUnityAdsFailedToLoad: " + unityAdsLoadError + ", " + message);
                // Mapped through the helper's load-error variant, so NO_FILL becomes the host's
                // no-fill error and TIMEOUT its timeout error.
                getAdListener().onAdFailedToLoad(UnityHelper.getAdError(unityAdsLoadError, message));
            }
        });
    }


    @Override
    protected void show(Activity activity) {
        // With a null activity the call is only logged, so the host receives neither a shown nor a
        // closed event.
        if (null != activity) {
            UnityAds.show(activity, placementId, new IUnityAdsShowListener() {
                @Override
                public void onUnityAdsShowFailure(String adPlacementId, UnityAds.UnityAdsShowError unityAdsShowError, String message) {
                    // A show failure is logged and, as in the other adapters, ends the ad with a
                    // close.
                    LogUtil.e(TAG, "onUnityAdsShowFailure: " + unityAdsShowError + ", " + message);
                    getAdListener().onAdClosed();
                }

                @Override
                public void onUnityAdsShowStart(String adPlacementId) {
                    LogUtil.d(TAG, "onUnityAdsShowStart");
                    // Show start is what the host counts as shown.
                    getAdListener().onAdShown();
                }

                @Override
                public void onUnityAdsShowClick(String adPlacementId) {
                    LogUtil.d(TAG, "onUnityAdsShowClick");
                    getAdListener().onAdClicked();
                }

                @Override
                public void onUnityAdsShowComplete(String adPlacementId, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
                    LogUtil.d(TAG, "onUnityAdsShowComplete: " + unityAdsShowCompletionState);
                    // Every completion state ends the ad with a close; the state itself is only
                    // logged.
                    getAdListener().onAdClosed();
                }
            });
        } else {
            LogUtil.d(TAG, "Context Is Not Activity, Can't Show");
        }
    }

    @Override
    protected void destroy() {
    }

}
