/*
 * Passes a stamp-authentication reply to the host dialog as status code, stamp_url and name,
 * whatever the status is.
 */
package com.sytalix.android.api;

import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class StampAuthResponseListener implements Response.Listener {
    final StampAuthRequester owner;
    StampAuthResponseListener(StampAuthRequester owner) {
        this.owner = owner;
    }
    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject)response;
        String stats = null;
        String stampUrl = "";
        String name = "";
        try {
            stats = json.getString("statusCode");
            // stamp_url and name are optional and default to empty strings. A missing statusCode
            // raises JSONException, so onAuthResult is not called and only the stack trace is
            // printed.
            if (json.has("stamp_url")) stampUrl = json.getString("stamp_url");
            if (json.has("name")) name = json.getString("name");
            owner.host.onAuthResult(stats, stampUrl, name);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // その他のエラーハンドリング
            Toast.makeText(owner.host.getActivity(), "エラー: " + stats, Toast.LENGTH_LONG).show();
        }
    }
}
