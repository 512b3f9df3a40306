package com.prirato.sdk.core.interactive;

import android.content.Context;
import android.text.TextUtils;

import com.prirato.base.PriraTo;

/**
 * The task server's URLs under the host handed to PriraTo; "" when no host was set.
 */
public class InterActiveURL {

    public static String getTaskQueryUrl(Context context) {
        return url("/api/v1/task/query");
    }

    public static String getTaskSubmitUrl(Context context) {
        return url("/api/v1/task/submit");
    }

    public static String getRestrictQueryUrl(Context context) {
        return url("/api/v1/task/restrict_query");
    }

    private static String url(String path) {
        String host = PriraTo.getHostUrl();
        return TextUtils.isEmpty(host) ? "" : host + path;
    }
}
