// Stand-in for a Google Analytics tracker (not served): keeps the hits it is sent.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Tracker {
    final String trackingId;
    final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /** Sends a hit. */
    public final synchronized void a(Map hit) {
        hits.add(hit);
    }
}
