// Stand-in for Google Analytics (not served): one tracker for each tracking id.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class aj {
    private static aj instance;
    private final Map<String, Tracker> trackers = new HashMap<String, Tracker>();

    public static synchronized aj a(Context context) {
        if (instance == null) {
            instance = new aj();
        }
        return instance;
    }

    public final synchronized Tracker a(String trackingId) {
        Tracker tracker = trackers.get(trackingId);
        if (tracker == null) {
            tracker = new Tracker(trackingId);
            trackers.put(trackingId, tracker);
        }
        return tracker;
    }
}
