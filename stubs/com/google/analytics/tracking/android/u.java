// Stand-in for Google Analytics (not served): the connection to the analytics service, which the
// connect timer (aa) falls back to local dispatch when it is still connecting.
package com.google.analytics.tracking.android;

final class u {
    volatile y b = y.CONNECTING;

    final void i() {
        b = y.CONNECTED_LOCAL;
    }
}
