/*
 * Builds a request that resets one shop's stamps for the uid stored in AppPrefs, and adds it to a
 * Volley queue. The constructor reuses the queue it is given or creates one from the activity. The
 * reply goes to StampResetListener and failures go to StampResetErrorListener. Both reach the
 * activity through this object's package-visible activity field.
 */
package com.sytalix.android.api;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sytalix.android.WebViewActivity;
import com.sytalix.android.common.AppPrefs;
import com.sytalix.android.common.DebugLog;

import org.json.JSONObject;

/**
 * Sends the stamp reset request for one shop and reports the reply through StampResetListener or
 * StampResetErrorListener.
 */
public final class StampResetRequester {

    WebViewActivity activity = null;
    private RequestQueue requestQueue = null;
    private String shopId = null;
    /**
     * Both listeners are created during field initialisation, before the constructor body sets
     * activity. This works because they read activity only when a reply arrives.
     */
    private Response.Listener<JSONObject> responseListener = new StampResetListener(this);
    private Response.ErrorListener errorListener = new StampResetErrorListener(this);

    public StampResetRequester(WebViewActivity activity, RequestQueue requestQueue, String shopId) {

        this.activity = activity;
        this.shopId = shopId;

        if(requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(this.activity);
        } else {
            this.requestQueue = requestQueue;
        }
    }

    /**
     * スタンプリセットのリクエストを行う。
     */
    public void resetStamp() {

        final String urlFormat = "https://sp.stamp-service.example/api/stamp/stampreset?key=%1$s&msid=%2$s&uid=%3$s";
        // The template takes three positional arguments: the API key, shopId and the AppPrefs uid.
        // shopId is inserted as given, without URL encoding.
        final String url = String.format(urlFormat, "YOUR_API_KEY", shopId, AppPrefs.getUuid(activity));
        DebugLog.log(activity, "API_URL_STAMP_RESET_STAMP", url);

        final JsonObjectRequest request = new JsonObjectRequest(url, null, this.responseListener, this.errorListener);
        // The timeout is 2500 ms with one retry and a backoff multiplier of 1.0. The retried
        // attempt therefore waits 5000 ms (2500 + 2500 × 1.0) before the error listener is called.
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 1.0F));
        this.requestQueue.add(request);
    }

}
