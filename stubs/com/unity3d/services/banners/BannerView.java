/*
 * A banner view, sized from dp to pixels, that reports only load results; it never calls
 * onBannerClick or onBannerLeftApplication, which Unity Ads calls when the user taps the banner.
 */
package com.unity3d.services.banners;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

/**
 * Stand-in for the Unity Ads SDK: a banner view of its size in pixels, loading synchronously.
 */
public class BannerView extends RelativeLayout {
    private final String placementId;
    private IListener listener;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
        float density = activity.getResources().getDisplayMetrics().density;
        setLayoutParams(new RelativeLayout.LayoutParams(Math.round(size.getWidth() * density),
                Math.round(size.getHeight() * density)));
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    /**
     * Loaded when a placement is given, else NO_FILL. Does nothing once destroyed.
     */
    public void load() {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(placementId)) {
            listener.onBannerFailedToLoad(this, new BannerErrorInfo("no placement", BannerErrorCode.NO_FILL));
        } else {
            listener.onBannerLoaded(this);
        }
    }

    public void destroy() {
        listener = null;
    }

    public interface IListener {
        void onBannerLoaded(BannerView bannerView);

        void onBannerClick(BannerView bannerView);

        void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerView);
    }
}
