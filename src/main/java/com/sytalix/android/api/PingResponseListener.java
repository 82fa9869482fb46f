/*
 * Receives the JSON reply for an AccessLogRequest owner and only reads its statusCode. A missing
 * field prints the JSONException stack trace and nothing else is done.
 */
package com.sytalix.android.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

/**
 * Ping APIのレスポンスリスナ
 * 
 */
final class PingResponseListener implements Response.Listener {
    /** このレスポンスリスナをセットしたPingリクエスタ */
    final AccessLogRequest owner;
    PingResponseListener(AccessLogRequest owner) {
        this.owner = owner;
    }
    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject)response;
        try {
            json.getString("statusCode");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // 取得に失敗
        }
    }
}
