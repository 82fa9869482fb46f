// Stand-in for a Google Maps marker (not served): keeps its options and whether its info window shows.
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions options;
    boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public final String a() {
        return options.title;
    }

    public final String b() {
        return options.snippet;
    }

    /** Shows the info window. */
    public final void c() {
        infoWindowShown = true;
    }
}
