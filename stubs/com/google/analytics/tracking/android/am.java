// Stand-in for Google Analytics (not served): its log.
package com.google.analytics.tracking.android;

import android.util.Log;

final class am {
    static void d(String message) {
        Log.w("GAV3", message);
    }
}
