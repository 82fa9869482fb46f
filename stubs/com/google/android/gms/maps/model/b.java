// Stand-in for the Google Maps marker icon factory (not served): the stand-in draws no icons.
package com.google.android.gms.maps.model;

public final class b {
    /** The default marker icon. */
    public static void a() {
    }
}
