// Stand-in for Google Maps marker options (not served).
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;
    String title;
    String snippet;

    public final MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public final MarkerOptions a(String title) {
        this.title = title;
        return this;
    }

    public final MarkerOptions b(String snippet) {
        this.snippet = snippet;
        return this;
    }
}
