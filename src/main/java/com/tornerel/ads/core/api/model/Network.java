package com.tornerel.ads.core.api.model;

/**
 * The ad networks whose per-network settings TorneRelAds keeps.
 */
public enum Network {
    UNITY
}
