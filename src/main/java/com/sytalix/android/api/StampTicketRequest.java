/*
 * Requests a stamp ticket for the current user on behalf of WebViewActivity. A requesting flag,
 * set here and cleared by the ticket response and error listeners, lets only one ticket request be
 * pending at a time; success is reported through the activity's showStampComplete.
 */
package com.sytalix.android.api;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.sytalix.android.WebViewActivity;
import com.sytalix.android.common.AppPrefs;
import com.sytalix.android.common.DebugLog;
import com.sytalix.android.common.StringUtils;

public final class StampTicketRequest {
    WebViewActivity activity = null;
    private RequestQueue requestQueue = null;
    /**
     * True from enqueue until either listener runs; package-private so both listeners can reset
     * it.
     */
    boolean requesting = false;
    private String msid = null;
    private Response.Listener responseListener = new StampTicketResponseListener(this);
    private Response.ErrorListener errorListener = new StampTicketErrorListener(this);

    public StampTicketRequest(WebViewActivity activity, RequestQueue requestQueue, String msid) {
        this.activity = activity;
        this.msid = msid;
        if (requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(this.activity);
        } else {
            this.requestQueue = requestQueue;
        }
    }

    public final void requestStampTicket() {
        String url = String.format("http://app-server.example/api/stamp/ticket?key=YOUR_API_KEY&msid=%1$s&uid=%2$s",
                msid,
                AppPrefs.getUuid(activity),
                StringUtils.urlEncode(AppPrefs.getUserAgent(activity)));

        DebugLog.log(activity, "API_URL_STAMP_TICKET_GET", url);

        // A call made while a request is pending is dropped, though its URL is still built and
        // logged above.
        if(!requesting) {
            requesting = true;

            JsonObjectRequest jsonobjectrequest = new JsonObjectRequest(url, null, responseListener, errorListener);

            // 2500 ms timeout, one retry allowed 2500 + 2500 × 1.0 = 5000 ms.
            jsonobjectrequest.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 1.0F));

            requestQueue.add(jsonobjectrequest);
        }
    }
}
