package com.prirato.base;

import android.content.Context;

/**
 * The SDK's settings, handed in once by the app through init and read by every part.
 */
public class PriraTo {
    private static Context sContext;
    private static String sUserId;
    private static String sHostUrl;
    private static String sFissionHostUrl;
    private static String sFissionKey;
    private static boolean sTestMode;

    /**
     * @param hostUrl        base URL of the reward server (strategy config, strategy domain, tasks)
     * @param fissionHostUrl base URL of the fission (ladder) server
     * @param fissionKey     key that signs fission requests
     */
    public static void init(Context context, String userId, String hostUrl, String fissionHostUrl,
                            String fissionKey, boolean testMode) {
        sContext = context.getApplicationContext();
        sUserId = userId;
        sHostUrl = hostUrl;
        sFissionHostUrl = fissionHostUrl;
        sFissionKey = fissionKey;
        sTestMode = testMode;
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getUserId() {
        return sUserId;
    }

    public static String getHostUrl() {
        return sHostUrl;
    }

    public static String getFissionHostUrl() {
        return sFissionHostUrl;
    }

    public static String getFissionKey() {
        return sFissionKey;
    }

    public static boolean getTestMode() {
        return sTestMode;
    }
}
