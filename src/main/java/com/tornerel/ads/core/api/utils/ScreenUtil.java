package com.tornerel.ads.core.api.utils;

import android.content.Context;

/**
 * Screen unit conversions.
 */
public class ScreenUtil {
    /**
     * Rounds to the nearest pixel: 50 dp is 100 px at a density of 2.0.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
