/*
 * Static helpers shared by the Unity adapters. They read the game and placement ids from server
 * extras, run one-time SDK initialisation, report version strings, push GDPR consent into Unity
 * metadata, and map Unity error enums to host AdError values. Adapters call init from their
 * constructors and setGdprConsent before each load. The initialized flag is the only shared state;
 * init is synchronized, so adapters built at the same time cannot both start the SDK.
 */
package com.tornerel.ads.mediation.helper;

import android.content.Context;
import android.text.TextUtils;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;

import java.util.Map;

public class UnityHelper {
    /**
     * Becomes true on the first init call that has a non-empty game id and is never reset, so
     * later calls with a different game id are ignored.
     */
    private static boolean initialized = false;
    private static final String logTag = "UnityHelper";

    public static String getGameId(Map<String, String> serverExtras) {
        String key = "game_id";
        // Returns null when the key is absent; the value is not checked here. init skips a null or
        // empty id.
        String gameId = serverExtras.get(key);
        LogUtil.d(logTag, key + ": " + gameId);
        return gameId;
    }

    public static String getPlacementId(Map<String, String> serverExtras) {
        String key = "placement_id";
        String placementId = serverExtras.get(key);
        LogUtil.d(logTag, key + ": " + placementId);
        return placementId;
    }

    public synchronized static void init(Context context, String gameId) {
        LogUtil.d(logTag, "Unity Ads SDK Version: " + getSdkVersion()
                + ", Mediation SDK Version: " + getMediationVersion()
                + ", TorneRel Version Must >= 2.1.3");
        // An empty or null game id leaves initialized false, so a later call with a valid id can
        // still start the SDK.
        if (!initialized && !TextUtils.isEmpty(gameId)) {
            initialized = true;
            // Debug mode is applied before initialize. Test mode is read from the TorneRel
            // per-network setting.
            UnityAds.setDebugMode(isDebugMode());
            UnityAds.initialize(context.getApplicationContext(), gameId, isTestMode(), true);
        }
    }

    public static String getSdkVersion() {
        return UnityAds.getVersion();
    }

    public static String getMediationVersion() {
        return "3.7.5.0";
    }

    private static boolean isDebugMode() {
        // Reads the per-network debug flag from the host SDK's default instance and logs the value
        // that will be applied.
        boolean debugMode = TorneRelAds.getDefault().isNetworkDebugMode(Network.UNITY);
        LogUtil.d(logTag, "isDebugMode: " + debugMode);
        return debugMode;
    }

    private static boolean isTestMode() {
        // Reads the per-network test flag the same way; it is passed to initialize.
        boolean testMode = TorneRelAds.getDefault().isNetworkTestMode(Network.UNITY);
        LogUtil.d(logTag, "isTestMode: " + testMode);
        return testMode;
    }

    /**
     * Writes the host's current consent flag under the gdpr.consent key and commits it. Any
     * exception or Error is printed and swallowed, so the load that follows still runs if the
     * metadata cannot be written.
     */
    public static void setGdprConsent(Context context) {
        try {
            MetaData metaData = new MetaData(context);
            metaData.set("gdpr.consent", TorneRelAds.getDefault().isGdprConsent());
            metaData.commit();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public static AdError getAdError(UnityAds.UnityAdsError unityAdsError) {
        AdError adError;
        // The five initialisation-related errors listed below become an invalid request and all
        // other values an internal error, with the enum name appended. A null error gives an
        // internal error with a fixed note.
        if (unityAdsError != null) {
            switch (unityAdsError) {
                case INITIALIZE_FAILED:
                case INVALID_ARGUMENT:
                case INIT_SANITY_CHECK_FAIL:
                case AD_BLOCKER_DETECTED:
                case DEVICE_ID_ERROR:
                    adError = AdError.INVALID_REQUEST();
                    break;
                default:
                    adError = AdError.INTERNAL_ERROR();
                    break;
            }

            adError.appendError(unityAdsError.name());
        } else {
            adError = AdError.INTERNAL_ERROR();
            adError.appendError("Unity AdError Is Null");
        }
        return adError;
    }

    /**
     * 加载错误在这返回
     *
     * @param unityAdsLoadError   加载错误
     * @param loadErrorMsgDetails 加载错误的详细信息
     */
    public static AdError getAdError(UnityAds.UnityAdsLoadError unityAdsLoadError, String loadErrorMsgDetails) {
        AdError adError;
        if (unityAdsLoadError != null) {
            // INITIALIZE_FAILED and INVALID_ARGUMENT become an invalid request, TIMEOUT and
            // NO_FILL keep their own kinds, and other values become internal errors.
            switch (unityAdsLoadError) {
                case INITIALIZE_FAILED:
                case INVALID_ARGUMENT:
                    adError = AdError.INVALID_REQUEST();
                    break;
                case TIMEOUT:
                    adError = AdError.TIMEOUT();
                    break;
                case NO_FILL:
                    adError = AdError.NO_FILL();
                    break;
                default:
                    adError = AdError.INTERNAL_ERROR();
                    break;
            }

            // For example, NO_FILL with details "x" appends "NO_FILL: x".
            adError.appendError(unityAdsLoadError.name() + ": " + loadErrorMsgDetails);
        } else {
            adError = AdError.INTERNAL_ERROR();
            adError.appendError("Unity AdError Is Null");
        }

        return adError;
    }
}
