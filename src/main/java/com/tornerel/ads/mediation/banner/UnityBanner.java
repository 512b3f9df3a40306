/*
 * Adapts a Unity Ads banner to the host SDK's custom-banner contract. All setup happens in the
 * constructor, and only when it is given an Activity: it starts the shared Unity initialisation,
 * sizes a RelativeLayout container in pixels from the line item's banner size, and creates the
 * BannerView with its listener. loadAd then pushes GDPR consent and starts the load. The listener
 * adds the loaded view to the container and passes loaded, shown, clicked and failed events to the
 * ad listener. getAdView returns the container, which stays empty until a load succeeds.
 */
package com.tornerel.ads.mediation.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tornerel.ads.core.api.ad.track.InteractionTracker;
import com.tornerel.ads.core.api.ad.track.SimpleImpressionListener;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.BannerAdSize;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.custom.CustomBanner;
import com.tornerel.ads.mediation.helper.UnityHelper;
import com.unity3d.services.banners.BannerErrorCode;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.Map;

/**
 * Notice：must use TorneRelAds 2.1.3+
 */
public class UnityBanner extends CustomBanner {

    /**
     * Set only in the constructor, when the context is an Activity. When it is false, bannerView
     * and container stay null, and loadAd reports an invalid request instead of using them.
     */
    private boolean activityAvailable;
    private BannerView bannerView;
    /**
     * Returned by getAdView. Its size comes from the Unity banner size, so a 300x250 request gives
     * a container of dp2px(300) by dp2px(250) pixels.
     */
    private RelativeLayout container;
    /**
     * The application context is kept so that loadAd can write GDPR metadata without holding the
     * Activity.
     */
    private Context appContext;

    @Override
    public String getNetworkSdkVersion() {
        return UnityHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        return UnityHelper.getMediationVersion();
    }

    public UnityBanner(Context context, ILineItem lineItem) {
        super(context, lineItem);
        appContext = context.getApplicationContext();
        if (context instanceof Activity) {
            activityAvailable = true;
            final Map<String, String> serverExtras = lineItem.getServerExtras();
            final String gameId = UnityHelper.getGameId(serverExtras);
            // The helper guards initialisation, so only the first call with a non-empty game id
            // starts the Unity SDK; later banners reuse it.
            UnityHelper.init(context, gameId);

            // One size drives both the container's layout params and the BannerView, so the view
            // matches its parent.
            final UnityBannerSize unityBannerSize = toUnityBannerSize(lineItem.getBannerAdSize());
            container = new RelativeLayout(context);
            container.setLayoutParams(new ViewGroup.LayoutParams(
                    ScreenUtil.dp2px(context, unityBannerSize.getWidth()),
                    ScreenUtil.dp2px(context, unityBannerSize.getHeight())));

            final String placementId = UnityHelper.getPlacementId(serverExtras);
            // BannerView needs an Activity; the instanceof check above makes this cast valid.
            bannerView = new BannerView((Activity) context, placementId, unityBannerSize);
            bannerView.setListener(new BannerView.IListener() {

                @Override
                public void onBannerLoaded(BannerView bannerView) {
                    // The view is attached before onAdLoaded fires, so a caller that reads
                    // getAdView in that callback already finds the banner inside the container.
                    container.addView(bannerView, bannerView.getLayoutParams());
                    getAdListener().onAdLoaded();

                    InteractionTracker tracker = new InteractionTracker();
                    // Tracking is attached to the field's BannerView. onAdShown fires when the
                    // tracker reports an impression, not when the load finishes.
                    tracker.trackImpression(UnityBanner.this.bannerView, new SimpleImpressionListener() {
                        @Override
                        public void onImpression() {
                            LogUtil.d(TAG, "onImpression");
                            getAdListener().onAdShown();
                        }
                    });
                }

                @Override
                public void onBannerClick(BannerView bannerView) {
                    LogUtil.d(TAG, "onBannerClick");
                    getAdListener().onAdClicked();
                }

                @Override
                public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo bannerErrorInfo) {
                    // This text is used when the SDK passes no error info; toAdError handles the
                    // same null case for the reported error.
                    String msg = "bannerErrorInfo is null";
                    if (bannerErrorInfo != null) {
                        msg = "code: " + bannerErrorInfo.errorCode
                                + ", message: " + bannerErrorInfo.errorMessage;
                    }
                    LogUtil.d(TAG, "onBannerFailedToLoad, " + msg);
                    getAdListener().onAdFailedToLoad(toAdError(bannerErrorInfo));
                }

                @Override
                public void onBannerLeftApplication(BannerView bannerView) {
                    // Leaving the application is only logged; no host callback follows.
                    LogUtil.d(TAG, "onBannerLeftApplication");
                }
            });
        } else {
            LogUtil.e(TAG, "Unity Ads Banner: Context Is Not Activity.");
        }
    }

    @Override
    protected void loadAd() {
        if (activityAvailable) {
            UnityHelper.setGdprConsent(appContext);
            bannerView.load();
        } else {
            // Reached when the constructor got a non-Activity context. The failure goes through
            // the listener so the host still receives a load result.
            getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("Context Is Not Activity"));
        }
    }

    @Override
    public View getAdView() {
        // Null when the adapter was built without an Activity.
        return container;
    }

    @Override
    protected void destroy() {
        // The view is null when the constructor got no Activity, so the check avoids calling
        // destroy on nothing.
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    /**
     * Converts the host size enum to Unity dimensions in dp. Any size not listed, including the
     * standard banner, falls back to 320x50.
     */
    private UnityBannerSize toUnityBannerSize(BannerAdSize bannerAdSize) {
        switch (bannerAdSize) {
            case BANNER_300_250:
                return new UnityBannerSize(300, 250);
            case BANNER_320_100:
                return new UnityBannerSize(320, 100);
            case BANNER_468_60:
                return new UnityBannerSize(468, 60);
            case BANNER_728_90:
                return new UnityBannerSize(728, 90);
            default:
                return new UnityBannerSize(320, 50);
        }
    }

    /**
     * NO_FILL maps to the host's no-fill error and every other code becomes an internal error. The
     * detail text is the code name plus the message: NO_FILL with message m gives "NO_FILL: m".
     */
    private AdError toAdError(BannerErrorInfo bannerErrorInfo) {
        AdError adError;
        if (null != bannerErrorInfo) {
            BannerErrorCode bannerErrorCode = bannerErrorInfo.errorCode;
            switch (bannerErrorCode) {
                case NO_FILL:
                    adError = AdError.NO_FILL();
                    break;
                default:
                    adError = AdError.INTERNAL_ERROR();
                    break;
            }
            adError.appendError(bannerErrorCode.name().concat(": ").concat(bannerErrorInfo.errorMessage));
        } else {
            adError = AdError.INTERNAL_ERROR();
            adError.appendError("BannerErrorInfo Is Unknown");
        }

        return adError;
    }
}
