/*
 * Checks the current user with the server: one GET with msid and the stored uid. When the reply
 * has status 000 and an alert_title, UserCheckResponseListener ends the activity with that title;
 * failures are toasted by UserCheckErrorListener.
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

public final class UserCheckRequest {
    /**
     * Placeholders: 1 is msid, 2 the uid from AppPrefs; a null msid is written as the text null.
     */
    private static final String API_URL = "http://app-server.example/api/user/check?key=YOUR_API_KEY&msid=%1$s&uid=%2$s";

    WebViewActivity activity = null;
    private RequestQueue requestQueue = null;
    private String msid = null;
    private Response.Listener responseListener = new UserCheckResponseListener(this);
    private Response.ErrorListener errorListener = new UserCheckErrorListener(this);

    public UserCheckRequest(WebViewActivity activity, RequestQueue requestQueue, String msid) {
        this.activity = activity;
        this.msid = msid;

        if (requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(this.activity);
        } else {
            this.requestQueue = requestQueue;
        }
    }

    public final void requestUserCheck() {
        String url = String.format(API_URL,
                msid,
                AppPrefs.getUuid(activity));

        DebugLog.log(activity, "API_URL_USER_CHECK", url);

        JsonObjectRequest jsonobjectrequest = new JsonObjectRequest(url, null, responseListener, errorListener);

        // 2500 ms timeout with one retry, the retry allowed 2500 + 2500 × 1.0 = 5000 ms.
        jsonobjectrequest.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 1.0F));

        // Each call enqueues a new request; nothing here stops two checks from running at once.
        requestQueue.add(jsonobjectrequest);
    }
}
