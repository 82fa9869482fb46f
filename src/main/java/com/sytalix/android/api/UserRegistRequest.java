/*
 * Registers this install with the server: one https GET carries the msid, the stored uid, the GCM
 * registration id and the user agent. Replies go to the regist response and error listeners, and a
 * 000 reply raises the stored start count.
 */
package com.sytalix.android.api;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.sytalix.android.common.AppPrefs;
import com.sytalix.android.common.DebugLog;
import com.sytalix.android.common.StringUtils;
import com.google.android.gcm.GCMRegistrar;

public final class UserRegistRequest {
    Context context = null;
    private RequestQueue requestQueue = null;
    private String msid = null;
    private Response.Listener responseListener = new UserRegistResponseListener(this);
    private Response.ErrorListener errorListener = new UserRegistErrorListener(this);

    public UserRegistRequest(Context context, RequestQueue requestQueue, String msid) {
        this.context = context;
        this.msid = msid;
        // With no shared queue given, a new Volley queue is created from the context.
        if (requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(this.context);
        } else {
            this.requestQueue = requestQueue;
        }
    }

    public final void requestUserRegist() {
        // Four placeholders: msid, uid, the GCM registration id and the user agent; only the user
        // agent is passed through StringUtils.urlEncode.
        String api_url = String.format("https://app-server.example/api/user/regist?key=YOUR_API_KEY&msid=%1$s&uid=%2$s&rid=%3$s&ua=%4$s",
                msid,
                AppPrefs.getUuid(context),
                GCMRegistrar.getRegistrationId(context),
                StringUtils.urlEncode(AppPrefs.getUserAgent(context)));

        DebugLog.log(context, "API_URL_SHOP_DETAIL", api_url);

        JsonObjectRequest jsonobjectrequest = new JsonObjectRequest(api_url, null, responseListener, errorListener);

        // 2500 ms timeout with one retry, the retry allowed 2500 + 2500 × 1.0 = 5000 ms.
        jsonobjectrequest.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 1.0F));

        requestQueue.add(jsonobjectrequest);
    }
}
