// Stand-in for the Google Maps info window adapter (not served).
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.Marker;

public interface g {
    View a(Marker marker);
}
