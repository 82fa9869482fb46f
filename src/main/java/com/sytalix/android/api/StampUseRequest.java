/*
 * Sends the stamp use or delete call for the ticket confirm dialog. The dialog passes an action
 * type and a completion id; the URL is built from msid, the stored uid and that id, then queued,
 * and a 000 reply reaches the dialog's onTicketProcessed through StampUseResponseListener.
 */
package com.sytalix.android.api;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.sytalix.android.common.AppPrefs;
import com.sytalix.android.common.DebugLog;
import com.sytalix.android.dialog.TicketConfirmDialog;

public final class StampUseRequest {
    TicketConfirmDialog host = null;
    private RequestQueue requestQueue = null;
    private String msid = null;
    private Response.Listener responseListener = new StampUseResponseListener(this);
    private Response.ErrorListener errorListener = new StampUseErrorListener(this);

    public StampUseRequest(TicketConfirmDialog ticketuse, RequestQueue requestQueue, String msid) {
        this.host = ticketuse;
        this.msid = msid;
        if (requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(this.host.getActivity());
        } else {
            this.requestQueue = requestQueue;
        }
    }

    public final void requestStampUse(String actionType, String completeId)
    {
        String api_url = null;
        // Only the exact value use picks the usestamp endpoint; any other value picks privilegedel
        // with the same three parameters, and a null actionType throws NullPointerException.
        if(actionType.equals("use")) {
            api_url = String.format("http://app-server.example/api/stamp/usestamp?key=YOUR_API_KEY&msid=%1$s&uid=%2$s&complete_id=%3$s",
                    msid,
                    AppPrefs.getUuid(host.getActivity()),
                    completeId);

            DebugLog.log(host.getActivity(), "API_URL_STAMP_TICKET_USE", api_url);

        } else {
            api_url = String.format("http://app-server.example/api/stamp/privilegedel?key=YOUR_API_KEY&msid=%1$s&uid=%2$s&complete_id=%3$s",
                    msid,
                    AppPrefs.getUuid(host.getActivity()),
                    completeId);

            DebugLog.log(host.getActivity(), "API_URL_STAMP_TICKET_DEL", api_url);
        }

        JsonObjectRequest jsonobjectrequest = new JsonObjectRequest(api_url, null, responseListener, errorListener);

        // One retry with multiplier 1.0: 2500 ms for the first try, then 2500 + 2500 × 1.0 = 5000
        // ms for the retry.
        jsonobjectrequest.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 1.0F));

        requestQueue.add(jsonobjectrequest);
    }
}
