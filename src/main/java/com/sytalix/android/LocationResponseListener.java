/*
 * Handles Volley JSON responses for LocationService. A statusCode of 801 with a non-empty message
 * shows that message as a long toast. Every other outcome, including a missing key, ends in the
 * empty catch block.
 */
package com.sytalix.android;

import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONObject;

final class LocationResponseListener implements Response.Listener {

    final LocationService service;

    LocationResponseListener(LocationService service) {
        this.service = service;
    }

    @Override
    public final void onResponse(Object jsObject) {
        // The cast is outside the try block, so a response that is not a JSONObject throws
        // ClassCastException to the caller.
        JSONObject result = (JSONObject) jsObject;

        try {

            if ("801".equals(result.getString("statusCode"))) {
                if (!result.getString("message").equals("")) {
                    Toast.makeText(service.getApplicationContext(), result.getString("message"),
                            Toast.LENGTH_LONG).show();
                }
            }

            if (!"000".equals(result.getString("statusCode"))) {
                throw new Exception();
            }
        } catch (Exception e) {
        }
    }
}
