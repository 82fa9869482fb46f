// Stand-in for the Google Maps marker click listener (not served).
package com.google.android.gms.maps;

public interface i {
}
