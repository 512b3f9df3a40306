/*
 * Adapts a Unity Ads rewarded video to the mediation's CustomRewardedVideo contract. The
 * constructor reads the placement and game ids from the line item's server extras and starts Unity
 * through UnityHelper. loadAd applies consent and requests the placement, then forwards success or
 * failure to the ad listener. show plays that same placement in an Activity and turns Unity's show
 * callbacks into listener events, with a close always last.
 */
package com.tornerel.ads.mediation.rewardedvideo;

import android.app.Activity;
import android.content.Context;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomRewardedVideo;
import com.tornerel.ads.mediation.helper.UnityHelper;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public class UnityRewardedVideo extends CustomRewardedVideo {
    /**
     * Kept so consent can be applied again before every load.
     */
    private Context context;
    private String placementId;

    @Override
    public String getNetworkSdkVersion() {
        return UnityHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        return UnityHelper.getMediationVersion();
    }

    public UnityRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
        this.context = context;
        // One placement id serves both loading and showing, so both calls target the same Unity
        // ad.
        placementId = UnityHelper.getPlacementId(lineItem.getServerExtras());
        // Initialization happens at construction, so it runs before any loadAd call on this
        // instance.
        UnityHelper.init(context, UnityHelper.getGameId(lineItem.getServerExtras()));
    }

    @Override
    protected void loadAd() {
        // Applied on each load, so a consent change made between loads is picked up by the next
        // request.
        UnityHelper.setGdprConsent(context);
        UnityAds.load(placementId, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String adPlacementId) {
                LogUtil.d(TAG, "onUnityAdsAdLoaded: " + adPlacementId);
                getAdListener().onAdLoaded();
            }

            @Override
            public void onUnityAdsFailedToLoad(String adPlacementId, UnityAds.UnityAdsLoadError unityAdsLoadError, String message) {
                LogUtil.e(TAG, "onUnityAdsFailedToLoad: " + unityAdsLoadError + ", " + message);
                // Unity's error enum and message are converted into the mediation's own error type
                // before reaching the listener.
                getAdListener().onAdFailedToLoad(UnityHelper.getAdError(unityAdsLoadError, message));
            }
        });
    }

    @Override
    protected void show(Activity activity) {
        // With a null activity, only a log line is written and no listener callback fires.
        if (activity != null) {
            UnityAds.show(activity, placementId, new IUnityAdsShowListener() {
                @Override
                public void onUnityAdsShowFailure(String adPlacementId, UnityAds.UnityAdsShowError unityAdsShowError, String message) {
                    LogUtil.e(TAG, "onUnityAdsShowFailure: " + unityAdsShowError + ", " + message);
                    // As in the other adapters, a show error ends the ad with a close.
                    getAdListener().onAdClosed();
                }

                @Override
                public void onUnityAdsShowStart(String adPlacementId) {
                    LogUtil.d(TAG, "onUnityAdsShowStart");
                    // Unity's show start is what the mediation treats as the ad being shown.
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
                    // A completed video reports completion and reward, then close; a skipped one
                    // only the close. The reward item is null.
                    if (unityAdsShowCompletionState == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                        getAdListener().onVideoCompleted();
                        getAdListener().onRewarded(null);
                    }
                    getAdListener().onAdClosed();
                }
            });

        } else {
            LogUtil.d(TAG, "Context Is Not Activity, Can't Show");
        }
    }

    /**
     * Nothing is released, because the adapter holds only the context and the placement id.
     */
    @Override
    protected void destroy() {
    }
}
