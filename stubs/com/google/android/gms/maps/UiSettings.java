// Stand-in for the Google Maps UI settings (not served).
package com.google.android.gms.maps;

public final class UiSettings {
    boolean zoomControlsEnabled;

    /** Turns the zoom controls on. */
    public final void a() {
        zoomControlsEnabled = true;
    }
}
