/*
 * Drives the Unity banner, interstitial and rewarded video adapters through the CustomAd bases as
 * the mediation host would. Each test builds an ad from a line item with placement extras,
 * attaches a listener with listen, then calls loadAd and show. Every callback appends a word, or
 * the error message, to events, and the test compares the whole ordered list. The last test also
 * checks how UnityHelper turns Unity load and show errors into AdError messages made of a
 * category, the error name and a detail.
 */
package com.tornerel.ads.core.custom;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.BannerAdSize;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.mediation.banner.UnityBanner;
import com.tornerel.ads.mediation.helper.UnityHelper;
import com.tornerel.ads.mediation.interstitial.UnityInterstitial;
import com.tornerel.ads.mediation.rewardedvideo.UnityRewardedVideo;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Unity adapters as the mediation host drives them, through the custom bases.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityAdaptersTest {
    /**
     * JUnit makes a new instance for each test, so each test starts with an empty list and a fresh
     * activity.
     */
    private final List<String> events = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Every item has the same game id and only the placement id varies; null and empty placements
     * drive the error test.
     */
    private static ILineItem item(String placementId) {
        final Map<String, String> extras = new HashMap<>();
        extras.put("game_id", "1234567");
        extras.put("placement_id", placementId);
        return new ILineItem() {
            public Map<String, String> getServerExtras() {
                return extras;
            }

            public BannerAdSize getBannerAdSize() {
                return BannerAdSize.BANNER_320_50;
            }

            public float getEcpm() {
                return 0;
            }

            // Ignores price updates, so getEcpm always answers 0.
            public void updateEcpm(float ecpm) {
            }
        };
    }

    private <T extends CustomAd> T listen(T ad) {
        ad.setAdListener(new AdListener() {
            public void onAdLoaded() {
                events.add("loaded");
            }

            public void onAdFailedToLoad(AdError adError) {
                // Failures record only the message, so the lists compare the mapped error text
                // directly.
                events.add(adError.getMessage());
            }

            public void onAdShown() {
                events.add("shown");
            }

            public void onAdClosed() {
                events.add("closed");
            }

            public void onVideoCompleted() {
                events.add("completed");
            }

            public void onRewarded(Object rewardItem) {
                events.add("rewarded");
            }
        });
        return ad;
    }

    @Test
    public void interstitialLoadsThenShows() {
        CustomInterstitial ad = listen(new UnityInterstitial(activity, item("video")));
        ad.loadAd();
        ad.show(activity);
        assertEquals(asList("loaded", "shown", "closed"), events);
    }

    @Test
    public void rewardedShowCompletesRewardsThenCloses() {
        CustomRewardedVideo ad = listen(new UnityRewardedVideo(activity, item("rewarded")));
        ad.loadAd();
        ad.show(activity);
        assertEquals(asList("loaded", "shown", "completed", "rewarded", "closed"), events);
    }

    @Test
    public void skippedRewardedVideoClosesWithoutReward() {
        CustomRewardedVideo ad = listen(new UnityRewardedVideo(activity, item("rewarded")));
        ad.loadAd();
        // Makes the next show a skip, so neither completed nor rewarded is reported.
        UnityAds.skipNextShow();
        ad.show(activity);
        assertEquals(asList("loaded", "shown", "closed"), events);
    }

    @Test
    public void showFailureEndsWithClose() {
        CustomRewardedVideo rewarded = listen(new UnityRewardedVideo(activity, item("rewarded")));
        CustomInterstitial interstitial = listen(new UnityInterstitial(activity, item("video")));
        // Neither ad was loaded, so show fails, and each adapter answers with a single closed and
        // no shown.
        rewarded.show(activity);
        interstitial.show(activity);
        assertEquals(asList("closed", "closed"), events);
    }

    @Test
    public void bannerFillsItsViewAndIsShownOnceAttached() {
        CustomBanner ad = listen(new UnityBanner(activity, item("banner")));
        ad.loadAd();
        ViewGroup view = (ViewGroup) ad.getAdView();
        // Loading puts one child into the adapter's view, but shown waits until the view is on
        // screen.
        assertEquals(1, view.getChildCount());
        assertEquals(asList("loaded"), events);
        activity.setContentView(view);
        // Idling after setContentView and again after requestLayout lets the attach and a layout
        // pass run on the main looper before shown is checked.
        shadowOf(Looper.getMainLooper()).idle();
        view.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList("loaded", "shown"), events);
    }

    @Test
    public void bannerWithoutActivityFailsAsInvalidRequest() {
        // The application context is not an Activity, so the banner refuses it at load.
        CustomAd ad = listen(new UnityBanner(RuntimeEnvironment.getApplication(), item("banner")));
        ad.loadAd();
        assertEquals(asList("Invalid Request, Context Is Not Activity"), events);
    }

    @Test
    public void unityErrorsMapToAdErrors() {
        // The null placement on the banner and the empty one on the interstitial both fail at load
        // with the detail no placement, but under different categories.
        for (CustomAd ad : asList(new UnityBanner(activity, item(null)), new UnityInterstitial(activity, item("")))) {
            listen(ad).loadAd();
        }
        // The messages follow the enum's declaration order, so the expected list must change if
        // the values are reordered.
        for (UnityAds.UnityAdsLoadError error : UnityAds.UnityAdsLoadError.values()) {
            events.add(UnityHelper.getAdError(error, "m").getMessage());
        }
        events.add(UnityHelper.getAdError(null, "m").getMessage());
        // The one-argument overload for UnityAdsError adds no detail after the name.
        events.add(UnityHelper.getAdError(UnityAds.UnityAdsError.DEVICE_ID_ERROR).getMessage());
        events.add(UnityHelper.getAdError(UnityAds.UnityAdsError.INTERNAL_ERROR).getMessage());
        assertEquals(asList("No Fill, NO_FILL: no placement", "Invalid Request, INVALID_ARGUMENT: no placement",
                "Invalid Request, INITIALIZE_FAILED: m", "Invalid Request, INVALID_ARGUMENT: m", "Timeout, TIMEOUT: m",
                "No Fill, NO_FILL: m", "Internal Error, INTERNAL_ERROR: m", "Internal Error, Unity AdError Is Null",
                "Invalid Request, DEVICE_ID_ERROR", "Internal Error, INTERNAL_ERROR"), events);
    }
}
