/*
 * Applies the footer-news reply. It clears the owner's inProgress flag, shows the server message
 * for status 801, and passes push_new_flg and event_new_flg to the activity's notice and event
 * icon setters.
 */
package com.sytalix.android.api;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

final class NewFooterResponseListener implements Response.Listener {
    final NewFooterRequester owner;
    NewFooterResponseListener(NewFooterRequester owner) {
        this.owner = owner;
    }
    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject)response;
        String stats = null;
        // Cleared before parsing so that a malformed reply still lets the next request go out.
        owner.inProgress = false;
        try {
            stats = json.getString("statusCode");
            if ("801".equals(stats) && json.has("message")) {
                Toast.makeText(owner.activity, json.getString("message"), Toast.LENGTH_LONG).show();
            }
            // Status 801 does not stop processing here; the flags are still read. Both are read
            // before either setter runs, so one missing flag raises JSONException and neither icon
            // is updated.
            String pushNewFlg = json.getString("push_new_flg");
            String eventNewFlg = json.getString("event_new_flg");
            owner.activity.setNoticeIcon(pushNewFlg);
            owner.activity.setEventIcon(eventNewFlg);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // その他のエラーハンドリング
            Toast.makeText(owner.activity, "エラー: " + stats, Toast.LENGTH_LONG).show();
        }
    }
}
