package com.tornerel.ads.core.api.ad.track;

/**
 * Hears that a tracked ad view was shown on screen.
 */
public interface SimpleImpressionListener {
    void onImpression();
}
