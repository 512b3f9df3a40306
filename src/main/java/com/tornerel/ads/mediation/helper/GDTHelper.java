package com.tornerel.ads.mediation.helper;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.managers.GDTAdSdk;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.Map;

/**
 * Static helpers for the GDT adapters: server extras, SDK start and error mapping.
 */
public class GDTHelper {
    /**
     * Process-wide: only the first call with a non-empty app id starts the SDK.
     */
    private static boolean initialized = false;
    private static final String logTag = "GDTHelper";

    public static String getAppId(Map<String, String> serverExtras) {
        String key = "app_id";
        String appId = serverExtras.get(key);
        LogUtil.d(logTag, key + ": " + appId);
        return appId;
    }

    public static String getPosId(Map<String, String> serverExtras) {
        String key = "pos_id";
        String posId = serverExtras.get(key);
        LogUtil.d(logTag, key + ": " + posId);
        return posId;
    }

    /**
     * 1 is a full-screen video; a missing or unparsable value reads as 0.
     */
    public static int getInterstitialContentType(Map<String, String> serverExtras) {
        String key = "content_type";
        String contentType = serverExtras.get(key);
        LogUtil.d(logTag, key + ": " + contentType);
        try {
            return Integer.parseInt(contentType);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * True when the line item is priced by the eCPM level that GDT answers ("1" or "true").
     */
    public static boolean useEcpmLevel(Map<String, String> serverExtras) {
        String key = "use_ecpm_level";
        String useEcpmLevel = serverExtras.get(key);
        LogUtil.d(logTag, key + ": " + useEcpmLevel);
        return "1".equals(useEcpmLevel) || "true".equalsIgnoreCase(useEcpmLevel);
    }

    public synchronized static void init(Context context, String appId) {
        if (!initialized && !TextUtils.isEmpty(appId)) {
            initialized = true;
            GDTAdSdk.init(context.getApplicationContext(), appId);
        }
    }

    public static AdError getInvalidEcpmLevelError(String eCPMLevel) {
        return AdError.INTERNAL_ERROR().appendError("Invalid eCPM Level: " + eCPMLevel);
    }

    public static VideoOption2 getDefaultVideoOption2(boolean muted) {
        return new VideoOption2.Builder().setAutoPlayMuted(muted).build();
    }

    /**
     * GDT's 4001 (bad parameters) maps to INVALID_REQUEST and 5004 (no ad) to NO_FILL; anything
     * else to INTERNAL_ERROR. "code: message" is appended.
     */
    public static AdError getAdError(com.qq.e.comm.util.AdError gdtError) {
        if (gdtError == null) {
            return AdError.INTERNAL_ERROR().appendError("GDT AdError Is Null");
        }
        AdError adError;
        switch (gdtError.getErrorCode()) {
            case 4001:
                adError = AdError.INVALID_REQUEST();
                break;
            case 5004:
                adError = AdError.NO_FILL();
                break;
            default:
                adError = AdError.INTERNAL_ERROR();
                break;
        }
        return adError.appendError(gdtError.getErrorCode() + ": " + gdtError.getErrorMsg());
    }
}
