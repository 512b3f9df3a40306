/*
 * Runs one Unity interstitial through the steps a mediation host takes, inside a Robolectric test.
 * It builds a line item whose server extras carry a game id and a placement id, and creates the
 * adapter against a Robolectric activity. It attaches a listener that only prints each callback,
 * then calls loadAd, show and destroy in that order. Nothing is asserted; the printed lines are
 * the whole output.
 */
package com.tornerel.ads.core.custom;

import android.app.Activity;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.BannerAdSize;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.mediation.interstitial.UnityInterstitial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * Does the mediation host's part for one Unity interstitial: it sits in the custom bases' package
 * as the host does, builds the adapter from a line item, hands in a listener that prints each
 * callback, then loads and shows. Run: mvn -B test -Dtest=UnityInterstitialExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityInterstitialExample {

    @Test
    public void loadAndShow() {
        // Declared final so the anonymous line item below can return this same map from
        // getServerExtras.
        final Map<String, String> serverExtras = new HashMap<>();
        serverExtras.put("game_id", "1234567");
        serverExtras.put("placement_id", "Interstitial_Android");
        ILineItem lineItem = new ILineItem() {
            // ecpm starts at 1.5 and is the line item's one mutable field: updateEcpm overwrites
            // it and getEcpm returns the latest value.
            private float ecpm = 1.5f;

            @Override
            public Map<String, String> getServerExtras() {
                return serverExtras;
            }

            @Override
            public BannerAdSize getBannerAdSize() {
                return BannerAdSize.BANNER_320_50;
            }

            @Override
            public float getEcpm() {
                return ecpm;
            }

            @Override
            public void updateEcpm(float ecpm) {
                this.ecpm = ecpm;
            }
        };
        // setup() drives the activity through its creation lifecycle, so the adapter gets a
        // started Activity to load and show with.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        CustomInterstitial interstitial = new UnityInterstitial(activity, lineItem);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                System.out.println("onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                System.out.println("onAdFailedToLoad: " + adError);
            }

            @Override
            public void onAdShown() {
                System.out.println("onAdShown");
            }

            @Override
            public void onAdClicked() {
                System.out.println("onAdClicked");
            }

            @Override
            public void onAdClosed() {
                System.out.println("onAdClosed");
            }
        });
        // The versions are printed before loading, so they appear even when the load then fails.
        System.out.println("Unity SDK " + interstitial.getNetworkSdkVersion()
                + ", adapter " + interstitial.getMediationVersion());
        // loadAd, show and destroy run back to back on the test thread; the test does not wait for
        // onAdLoaded before calling show.
        interstitial.loadAd();
        interstitial.show(activity);
        interstitial.destroy();
    }
}
