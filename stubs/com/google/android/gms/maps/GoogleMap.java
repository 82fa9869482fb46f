// Stand-in for the Google Maps map (not served): keeps the camera, markers, adapter and listeners it
// is given, and draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    CameraPosition camera;
    final List<Marker> markers = new ArrayList<Marker>();
    final UiSettings uiSettings = new UiSettings();
    g infoWindowAdapter;
    h mapClickListener;
    i markerClickListener;

    /** Moves the camera. */
    public final void a(CameraUpdate update) {
        camera = update.position;
    }

    /** Animates the camera; the stand-in moves it at once. */
    public final void b(CameraUpdate update) {
        camera = update.position;
    }

    /** Clears the markers. */
    public final void b() {
        markers.clear();
    }

    public final UiSettings c() {
        return uiSettings;
    }

    public final void a(g adapter) {
        infoWindowAdapter = adapter;
    }

    public final void a(h listener) {
        mapClickListener = listener;
    }

    public final void a(i listener) {
        markerClickListener = listener;
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }
}
