package com.tornerel.ads.core.api;

import com.tornerel.ads.core.api.model.Network;

/**
 * The app-wide ad settings that the network adapters read.
 */
public class TorneRelAds {
    private static final TorneRelAds DEFAULT = new TorneRelAds();

    public static TorneRelAds getDefault() {
        return DEFAULT;
    }

    /**
     * Debug logging of the network SDK. The app's settings are not part of this piece, so it is
     * off for every network.
     */
    public boolean isNetworkDebugMode(Network network) {
        return false;
    }

    /**
     * Test ads from the network. Off for every network, as above.
     */
    public boolean isNetworkTestMode(Network network) {
        return false;
    }

    /**
     * The user's GDPR consent. Without the app's settings, no consent is given.
     */
    public boolean isGdprConsent() {
        return false;
    }
}
