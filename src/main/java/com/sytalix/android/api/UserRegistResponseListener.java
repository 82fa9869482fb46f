/*
 * Handles the registration reply: a non-empty message with status 801 is toasted, status 000 adds
 * one to the stored start count, and any other status becomes a toast showing the status code.
 */
package com.sytalix.android.api;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;
import com.sytalix.android.common.AppPrefs;

final class UserRegistResponseListener
   implements Response.Listener
{
    final UserRegistRequest host;

    UserRegistResponseListener(UserRegistRequest host)
    {
        this.host = host;
    }

    @Override
    public final void onResponse(Object object)
    {
        JSONObject response = (JSONObject) object;

        try {
            // The inner try catches only JSONException and ignores it, so a missing key ends
            // quietly; the Exception thrown for another status passes out to the outer catch.
            try {
                String statusCode = response.getString("statusCode");

                if("801".equals(statusCode)) {
                    String messageValue = response.getString("message");

                    if(!messageValue.equals("")) {
                        Toast.makeText(host.context, response.getString("message"), Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                if ("000".equals(statusCode)) {
                    // Record app start count
                    AppPrefs.setStarted(host.context, AppPrefs.getStarted(host.context) + 1);
                } else {
                    throw new Exception(statusCode);
                }
            } catch (JSONException e) {

            }
        } catch (Exception e) {
            // Example: statusCode 900 gives the toast エラー: 900.
            String messageValue = e.getMessage();

            Toast.makeText(host.context, "エラー: " + messageValue, Toast.LENGTH_LONG).show();
            return;
        }
    }
}
