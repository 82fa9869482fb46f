/*
 * Sends the user-info dialog's segment answers to the registration endpoint. The caller sets the
 * list with setSegments before calling requestUserRegistSegment; the list is appended as extra
 * query parameters after msid and uid, and replies go to the user-info listeners.
 */
package com.sytalix.android.api;

import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.sytalix.android.common.AppPrefs;
import com.sytalix.android.common.DebugLog;
import com.sytalix.android.dialog.UserInfoDialog;

public final class UserRegistSegmentRequest {
    UserInfoDialog host = null;
    private RequestQueue requestQueue = null;
    /**
     * Raw list handed to URLEncodedUtils.format, so its items must be NameValuePair; while null,
     * only msid and uid are sent.
     */
    private List segments = null;
    private String msid = null;
    private Response.Listener responseListener = new UserInfoResponseListener(this);
    private Response.ErrorListener errorListener = new UserInfoErrorListener(this);

    public UserRegistSegmentRequest(UserInfoDialog host, RequestQueue requestQueue, String msid) {
        this.host = host;
        this.msid = msid;
        if (requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(this.host.getActivity());
        } else {
            this.requestQueue = requestQueue;
        }
    }

    public final void requestUserRegistSegment() {
        String api_url = String.format("https://app-server.example/api/user/regist?key=YOUR_API_KEY&msid=%1$s&uid=%2$s",
                msid,
                AppPrefs.getUuid(host.getActivity()));

        // URLEncodedUtils.format encodes each name and value as UTF-8 and joins the pairs with &,
        // so [age=20, sex=m] appends &age=20&sex=m.
        if(segments != null) {
            // Append segment parameters
            api_url += "&" + URLEncodedUtils.format(segments, "UTF-8");
        }

        DebugLog.log(host.getActivity(), "API_URL_REGIST_SEGMENT", api_url);

        JsonObjectRequest jsonobjectrequest = new JsonObjectRequest(api_url, null, responseListener, errorListener);

        jsonobjectrequest.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 1.0F));

        requestQueue.add(jsonobjectrequest);
    }

    /**
     * Keeps the caller's list itself, so a later change to it shows up in the next request.
     */
    public final void setSegments(List segs) {
        segments = segs;
    }
}
