package com.prirato.strategy.stage.core;

import android.app.Application;
import android.content.Context;

import com.prirato.strategy.prefs.SharedPrefsHelper;
import com.satori.sdk.io.event.core.openapi.EventIoConfigFactory;
import com.satori.sdk.io.event.core.openapi.EventIoHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the user's A/B segment to the event service at most once per stored marker.
 */
public class StatHelp {

    /**
     * Skips reporting when the stored marker already equals the current one; otherwise tracks the
     * event and then stores the marker.
     */
    public static void reportAB(Context context, int abId, String abGroup) {
        String abStatus = SharedPrefsHelper.getInstance().getString(context,
                Constants.SP_PRIRATO_STAGE_STRATEGY_AB_PATH,
                Constants.SP_PRIRATO_STAGE_STRATEGY_AB_STATUS);

        int day = 3;
        int hour = 5;

        // Fixed marker: once stored, the segment is not reported again
        String version = "1" + day + hour;

        if (abStatus.equalsIgnoreCase(version)) {
            return;
        }

        // The event holder must exist before trackEvent, so it is created first if absent.
        initEventIO(context);
        Map<String, Object> properties = new HashMap<>();
        properties.put("description", String.valueOf(abId));
        properties.put("type", abGroup);
        try {
            EventIoHolder.getHolder().trackEvent("w_user_segment", properties);
        } catch (Exception | Error e) {
            // No event library or no holder: the caller goes on, and the marker stays unset so a
            // later call retries.
            e.printStackTrace();
            return;
        }
        // Written only after trackEvent returns, so a failed report leaves the marker unset and a
        // later call retries.
        SharedPrefsHelper.getInstance().putString(context,
                Constants.SP_PRIRATO_STAGE_STRATEGY_AB_PATH,
                Constants.SP_PRIRATO_STAGE_STRATEGY_AB_STATUS, version);
    }

    /**
     * Catches Error as well as Exception so a missing event library class does not crash the
     * caller; a holder is built only when none exists yet.
     */
    private static void initEventIO(Context context) {
        try {
            if (Class.forName("com.satori.sdk.io.event.core.openapi.EventIoConfig") != null) {
                if (EventIoHolder.getHolder() == null) {
                    EventIoHolder.createHolder(EventIoConfigFactory.toBuilder((Application) context.getApplicationContext()).build()).fire();
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }
}
