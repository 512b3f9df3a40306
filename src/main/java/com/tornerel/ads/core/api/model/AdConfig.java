package com.tornerel.ads.core.api.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings for ads: whether videos start muted, and the networks' own configs, one per class.
 * The app sets one for all ads on TorneRelAds, or one for a single ad on that ad.
 */
public class AdConfig {
    private boolean muted;
    private final Map<Class<?>, Object> networkConfigs = new HashMap<>();

    public AdConfig setMuted(boolean muted) {
        this.muted = muted;
        return this;
    }

    public boolean isMuted() {
        return muted;
    }

    /**
     * Adds a network's config, replacing one of the same class.
     */
    public AdConfig addNetworkConfig(Object networkConfig) {
        networkConfigs.put(networkConfig.getClass(), networkConfig);
        return this;
    }

    /**
     * Returns null when no config of that class was added.
     */
    public <T> T getNetworkConfig(Class<T> type) {
        return type.cast(networkConfigs.get(type));
    }
}
