package com.tornerel.ads.core.api.model;

/**
 * Banner sizes a line item can ask for, width x height in dp.
 */
public enum BannerAdSize {
    BANNER_320_50,
    BANNER_300_250,
    BANNER_320_100,
    BANNER_468_60,
    BANNER_728_90
}
