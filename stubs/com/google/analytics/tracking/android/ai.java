// Stand-in for Google Analytics (not served): the API calls that ah records.
package com.google.analytics.tracking.android;

enum ai {
    CONSTRUCT_APP_VIEW,
    MAP_BUILDER_SET
}
