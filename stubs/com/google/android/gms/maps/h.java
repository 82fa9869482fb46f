// Stand-in for the Google Maps map click listener (not served).
package com.google.android.gms.maps;

public interface h {
}
