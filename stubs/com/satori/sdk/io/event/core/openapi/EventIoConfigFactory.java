package com.satori.sdk.io.event.core.openapi;

import android.app.Application;

/**
 * Stand-in for the event reporting SDK's config factory: starts a config for an application.
 */
public class EventIoConfigFactory {
    public static EventIoConfig.Builder toBuilder(Application application) {
        return new EventIoConfig.Builder(application);
    }
}
