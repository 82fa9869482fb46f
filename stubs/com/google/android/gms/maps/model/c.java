// Stand-in for the Google Maps camera position builder (not served).
package com.google.android.gms.maps.model;

public final class c {
    private LatLng target;
    private float zoom;

    public final c a(LatLng target) {
        this.target = target;
        return this;
    }

    public final c a(float zoom) {
        this.zoom = zoom;
        return this;
    }

    public final CameraPosition a() {
        return new CameraPosition(target, zoom);
    }
}
