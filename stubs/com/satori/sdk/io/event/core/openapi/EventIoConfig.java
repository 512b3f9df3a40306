package com.satori.sdk.io.event.core.openapi;

import android.app.Application;

/**
 * Stand-in for the event reporting SDK's config: the application the events come from.
 */
public class EventIoConfig {
    final Application application;

    private EventIoConfig(Application application) {
        this.application = application;
    }

    public static class Builder {
        private final Application application;

        Builder(Application application) {
            this.application = application;
        }

        public EventIoConfig build() {
            return new EventIoConfig(application);
        }
    }
}
