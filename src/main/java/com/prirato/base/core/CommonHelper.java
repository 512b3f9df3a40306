package com.prirato.base.core;

import android.content.Context;
import android.text.TextUtils;

import com.prirato.base.PriraTo;

import java.util.HashMap;

/**
 * Parameters and server addresses shared by the SDK's requests.
 */
public class CommonHelper {

    /**
     * The parameters every request carries.
     */
    public static HashMap<String, Object> generateBaseParams(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", PriraTo.getUserId());
        params.put("package_name", context.getPackageName());
        return params;
    }

    /**
     * The full URL of the stage strategy config; "" when no host was handed to PriraTo.
     */
    public static String getROXStrategyUrl(Context context) {
        String host = PriraTo.getHostUrl();
        return TextUtils.isEmpty(host) ? "" : host + "/api/v1/strategy/config";
    }

    /**
     * The base URL of a named domain. Every domain is served by the host handed to PriraTo.
     */
    public static String getCustomDomain(Context context, String name) {
        String host = PriraTo.getHostUrl();
        return TextUtils.isEmpty(host) ? "" : host;
    }
}
