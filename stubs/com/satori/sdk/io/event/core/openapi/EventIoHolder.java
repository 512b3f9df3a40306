package com.satori.sdk.io.event.core.openapi;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the event reporting SDK's holder: keeps each tracked event (name and properties)
 * in memory and logs it, instead of sending it to the event service.
 */
public class EventIoHolder {
    private static volatile EventIoHolder sHolder;
    private final EventIoConfig mConfig;
    private final List<Event> mEvents = Collections.synchronizedList(new ArrayList<Event>());
    private volatile boolean mFired;

    /**
     * One tracked event.
     */
    public static class Event {
        public final String name;
        public final Map<String, Object> properties;

        Event(String name, Map<String, Object> properties) {
            this.name = name;
            this.properties = properties;
        }
    }

    private EventIoHolder(EventIoConfig config) {
        mConfig = config;
    }

    /**
     * The holder made by createHolder, or null before it.
     */
    public static EventIoHolder getHolder() {
        return sHolder;
    }

    public static synchronized EventIoHolder createHolder(EventIoConfig config) {
        sHolder = new EventIoHolder(config);
        return sHolder;
    }

    /**
     * Starts the holder; events are kept from then on.
     */
    public void fire() {
        mFired = true;
        Log.d("EventIo", "started for " + mConfig.application.getPackageName());
    }

    /**
     * Keeps and logs the event; one tracked before fire is dropped.
     */
    public void trackEvent(String name, Map<String, Object> properties) {
        if (!mFired) {
            Log.d("EventIo", "not started, dropped " + name);
            return;
        }
        mEvents.add(new Event(name, new HashMap<>(properties)));
        Log.d("EventIo", name + " " + properties);
    }

    /**
     * The events tracked so far, oldest first.
     */
    public List<Event> getEvents() {
        synchronized (mEvents) {
            return new ArrayList<>(mEvents);
        }
    }
}
