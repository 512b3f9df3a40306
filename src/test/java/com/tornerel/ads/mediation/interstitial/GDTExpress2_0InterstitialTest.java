/*
 * Drives GDTExpress2_0Interstitial and the ExpressInterstitialAD it wraps, as the mediation host
 * would. The helper ad fills the shared extras map that the line item reads, builds the adapter
 * with the recording listener, and sets the eCPM level on the network ad before the test loads.
 * Tests then compare the ordered event list, check isReady around show, and read ecpm, which the
 * adapter sets through updateEcpm.
 */
package com.tornerel.ads.mediation.interstitial;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.qq.e.ads.interstitial3.ExpressInterstitialAD;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.BannerAdSize;
import com.tornerel.ads.core.api.model.ILineItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The GDT express interstitial as the mediation host drives it.
 */
@RunWith(RobolectricTestRunner.class)
public class GDTExpress2_0InterstitialTest {
    private final List<String> events = new ArrayList<>();
    /**
     * Shared by every ad built in a test, so values put by ad() stay until overwritten; the pos_id
     * change in the last test relies on this.
     */
    private final Map<String, String> extras = new HashMap<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Persists across the ads of one test, which lets the eCPM test show that a failed load leaves
     * the last price in place.
     */
    private float ecpm;

    private final ILineItem lineItem = new ILineItem() {
        public Map<String, String> getServerExtras() {
            return extras;
        }

        public BannerAdSize getBannerAdSize() {
            return BannerAdSize.BANNER_320_50;
        }

        public float getEcpm() {
            return ecpm;
        }

        public void updateEcpm(float value) {
            ecpm = value;
        }
    };

    private final AdListener listener = new AdListener() {
        public void onAdLoaded() {
            events.add("loaded");
        }

        public void onAdFailedToLoad(AdError adError) {
            events.add("failed " + adError.getMessage());
        }

        public void onAdShown() {
            events.add("shown");
        }

        public void onAdClosed() {
            events.add("closed");
        }

        public void onVideoCompleted() {
            events.add("video completed");
        }
    };

    private GDTExpress2_0Interstitial ad(String contentType, String useEcpmLevel, String level) {
        extras.put("app_id", "1101152570");
        extras.put("pos_id", "2041008945668154");
        extras.put("content_type", contentType);
        extras.put("use_ecpm_level", useEcpmLevel);
        GDTExpress2_0Interstitial ad = new GDTExpress2_0Interstitial(activity, lineItem, listener);
        ((ExpressInterstitialAD) ad.getNetworkAd()).setECPMLevel(level);
        return ad;
    }

    @Test
    public void halfScreenLoadsWithoutEcpmLevelsAndShows() {
        // Content type 0 loads half screen, and with use_ecpm_level null the level is not used to
        // price the load.
        GDTExpress2_0Interstitial ad = ad("0", null, "");
        ad.loadAd();
        assertTrue(ad.isReady());
        ad.show(activity);
        // The network ad fires both show and expose, yet shown is recorded only once.
        assertEquals(asList("loaded", "shown", "closed"), events);
        assertFalse(ad.isReady());
    }

    @Test
    public void ecpmLevelPricesTheLoadOrFailsIt() {
        // With eCPM levels on, the level 12.5 is parsed and passed to updateEcpm.
        ad("0", "1", "12.5").loadAd();
        assertEquals(asList("loaded"), events);
        assertEquals(12.5f, ecpm, 0f);

        events.clear();
        ad("0", "1", "0").loadAd();
        // A level of 0 fails the load, and ecpm keeps the 12.5 from the previous ad.
        assertEquals(asList("failed Internal Error, Invalid eCPM Level: 0"), events);
        assertEquals(12.5f, ecpm, 0f);
    }

    @Test
    public void fullScreenLoadsOnceTheVideoIsCached() {
        // Content type 1 loads full screen; the network ad fires loaded, render success and video
        // cached, and the adapter reports loaded once.
        GDTExpress2_0Interstitial ad = ad("1", null, "");
        ad.loadAd();
        assertEquals(asList("loaded"), events);
        assertTrue(ad.isReady());
        ad.show(activity);
        assertEquals(asList("loaded", "shown", "video completed", "closed"), events);
        assertFalse(ad.isReady());
    }

    @Test
    public void errorsFailTheLoadBeforeItAndCloseAfterIt() {
        GDTExpress2_0Interstitial ad = ad("0", null, "");
        ad.loadAd();
        ad.show(activity);
        events.clear();
        // The network ad refuses a second show with an error, and the adapter answers it with
        // closed alone.
        ad.show(activity);
        assertEquals(asList("closed"), events);

        events.clear();
        extras.put("pos_id", "");
        ad = new GDTExpress2_0Interstitial(activity, lineItem, listener);
        ad.loadAd();
        // The network ad's error code 4001 and its message appear after the Invalid Request
        // category.
        assertEquals(asList("failed Invalid Request, 4001: pos id is empty"), events);
    }
}
