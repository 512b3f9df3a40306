package com.tornerel.ads.core.api.model;

import java.util.Map;

/**
 * One line item of the mediation host: the network's server extras, the banner size and the eCPM.
 * The host implements it and hands it to the adapter it creates.
 */
public interface ILineItem {
    /**
     * The network's keys for this line item, such as its app and placement ids.
     */
    Map<String, String> getServerExtras();

    BannerAdSize getBannerAdSize();

    float getEcpm();

    /**
     * Replaces the eCPM with the one the network reported for the loaded ad.
     */
    void updateEcpm(float ecpm);
}
