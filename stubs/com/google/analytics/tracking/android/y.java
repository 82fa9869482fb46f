// Stand-in for Google Analytics (not served): the states of the connection to the analytics service.
package com.google.analytics.tracking.android;

enum y {
    CONNECTING,
    CONNECTED_LOCAL
}
