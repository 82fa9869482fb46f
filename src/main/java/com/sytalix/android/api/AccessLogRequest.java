/*
 * Builds and sends one access-log GET request per named access. The constructor fixes the
 * activity, the sid and the queue; each sendAccessLog call formats a fresh URL with the stored uid
 * and enqueues it, with replies going to PingResponseListener and PingErrorListener.
 */
package com.sytalix.android.api;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.sytalix.android.WebViewActivity;
import com.sytalix.android.common.AppPrefs;
import com.sytalix.android.common.DebugLog;

public final class AccessLogRequest {
    /**
     * Placeholders: 1 is the sid, 2 the uid from AppPrefs, 3 the access name, inserted as given
     * with no encoding here; a null argument is written as the text null.
     */
    private static final String API_URL = "http://app-server.example/api/access?key=YOUR_API_KEY&sid=%1$s&uid=%2$s&name=%3$s";

    WebViewActivity activity = null;
    private RequestQueue requestQueue = null;
    private String sid = null;
    private Response.Listener responseListener = new PingResponseListener(this);
    private Response.ErrorListener errorListener = new PingErrorListener(this);

    public AccessLogRequest(WebViewActivity activity, RequestQueue requestQueue, String sid) {
        this.activity = activity;
        this.sid = sid;

        // With no shared queue passed in, a new Volley queue is created and started for this
        // sender alone.
        if (requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(this.activity);
        } else {
            this.requestQueue = requestQueue;
        }
    }

    public final void sendAccessLog(String accessName) {
        String url = String.format(API_URL,
                sid,
                AppPrefs.getUuid(activity),
                accessName);

        DebugLog.log(activity, "API_URL_ACCESS_LOG", url);

        JsonObjectRequest jsonobjectrequest = new JsonObjectRequest(url, null, responseListener, errorListener);
        requestQueue.add(jsonobjectrequest);
    }
}
