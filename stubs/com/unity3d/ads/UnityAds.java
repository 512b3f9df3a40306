package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Unity Ads SDK: loads and shows placements in memory, answering synchronously.
 */
public class UnityAds {
    private static String gameId;
    private static boolean debugMode;
    private static final Set<String> loaded = new HashSet<>();
    private static boolean skipNext;

    public enum UnityAdsError {
        INITIALIZE_FAILED, INVALID_ARGUMENT, INIT_SANITY_CHECK_FAIL, AD_BLOCKER_DETECTED, DEVICE_ID_ERROR,
        INTERNAL_ERROR
    }

    public enum UnityAdsLoadError {
        INITIALIZE_FAILED, INVALID_ARGUMENT, TIMEOUT, NO_FILL, INTERNAL_ERROR
    }

    public enum UnityAdsShowError {
        NOT_READY
    }

    public enum UnityAdsShowCompletionState {
        COMPLETED, SKIPPED
    }

    public static String getVersion() {
        return "stand-in";
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static synchronized void initialize(Context context, String id, boolean testMode, boolean perPlacementLoad) {
        gameId = id;
    }

    /**
     * Loaded once initialized with a game id and given a placement; else the matching load error.
     */
    public static synchronized void load(String placementId, IUnityAdsLoadListener listener) {
        if (TextUtils.isEmpty(gameId)) {
            listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "not initialized");
        } else if (TextUtils.isEmpty(placementId)) {
            listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INVALID_ARGUMENT, "no placement");
        } else {
            loaded.add(placementId);
            listener.onUnityAdsAdLoaded(placementId);
        }
    }

    /**
     * Stands in for the user: the next ad shown is skipped before its end.
     */
    public static synchronized void skipNextShow() {
        skipNext = true;
    }

    /**
     * Shows a loaded placement once: start, then complete (skipped after skipNextShow). Anything
     * else fails as NOT_READY.
     */
    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        boolean ready;
        boolean skipped;
        synchronized (UnityAds.class) {
            ready = loaded.remove(placementId);
            skipped = ready && skipNext;
            skipNext = skipNext && !ready;
        }
        if (!ready) {
            listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "placement not loaded");
            return;
        }
        listener.onUnityAdsShowStart(placementId);
        listener.onUnityAdsShowComplete(placementId,
                skipped ? UnityAdsShowCompletionState.SKIPPED : UnityAdsShowCompletionState.COMPLETED);
    }
}
