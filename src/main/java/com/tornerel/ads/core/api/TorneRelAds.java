package com.tornerel.ads.core.api;

import com.tornerel.ads.core.api.model.AdConfig;
import com.tornerel.ads.core.api.model.Network;

import java.util.EnumSet;
import java.util.Set;

/**
 * The app-wide ad settings that the network adapters read; the app sets them.
 */
public class TorneRelAds {
    private static final TorneRelAds DEFAULT = new TorneRelAds();

    private final Set<Network> debugNetworks = EnumSet.noneOf(Network.class);
    private final Set<Network> testNetworks = EnumSet.noneOf(Network.class);
    private volatile boolean gdprConsent;
    private volatile AdConfig adConfig;

    public static TorneRelAds getDefault() {
        return DEFAULT;
    }

    /**
     * Debug logging of the network SDK; off until the app turns it on.
     */
    public synchronized boolean isNetworkDebugMode(Network network) {
        return debugNetworks.contains(network);
    }

    public synchronized void setNetworkDebugMode(Network network, boolean debugMode) {
        turn(debugNetworks, network, debugMode);
    }

    /**
     * Test ads from the network; off until the app turns them on.
     */
    public synchronized boolean isNetworkTestMode(Network network) {
        return testNetworks.contains(network);
    }

    public synchronized void setNetworkTestMode(Network network, boolean testMode) {
        turn(testNetworks, network, testMode);
    }

    private static void turn(Set<Network> networks, Network network, boolean on) {
        if (on) {
            networks.add(network);
        } else {
            networks.remove(network);
        }
    }

    /**
     * The user's GDPR consent; none until the app sets it.
     */
    public boolean isGdprConsent() {
        return gdprConsent;
    }

    public void setGdprConsent(boolean gdprConsent) {
        this.gdprConsent = gdprConsent;
    }

    /**
     * The config for all ads, or null when the app set none.
     */
    public AdConfig getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(AdConfig adConfig) {
        this.adConfig = adConfig;
    }
}
