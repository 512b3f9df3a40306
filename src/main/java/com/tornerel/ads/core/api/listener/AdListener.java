package com.tornerel.ads.core.api.listener;

/**
 * What the mediation host hears from an adapter. Each method does nothing unless overridden, as
 * an ad type reports only its own events.
 */
public interface AdListener {
    default void onAdLoaded() {
    }

    default void onAdFailedToLoad(AdError adError) {
    }

    default void onAdShown() {
    }

    default void onAdClicked() {
    }

    default void onAdClosed() {
    }

    /**
     * A video ad played to its end.
     */
    default void onVideoCompleted() {
    }

    /**
     * The user earned the reward; the reward item is the network's, or null when it names none.
     */
    default void onRewarded(Object rewardItem) {
    }
}
