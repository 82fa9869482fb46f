/*
 * Volley error listener for LocationService whose handler has an empty body, so a failed request
 * has no visible effect.
 */
package com.sytalix.android;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class LocationErrorListener implements Response.ErrorListener {

    final LocationService service;

    LocationErrorListener(LocationService service) {
        this.service = service;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
