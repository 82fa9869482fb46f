// Stand-in for Google Analytics (not served): records which API calls were used.
package com.google.analytics.tracking.android;

import java.util.EnumSet;
import java.util.Set;

final class ah {
    private static final ah INSTANCE = new ah();
    private final Set<ai> used = EnumSet.noneOf(ai.class);

    static ah a() {
        return INSTANCE;
    }

    synchronized void a(ai field) {
        used.add(field);
    }
}
