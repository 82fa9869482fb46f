/*
 * Reads the user-check reply and, only when statusCode is 000 and an alert_title key exists, hands
 * that title to the activity's finishWithTitle; every other reply leaves the activity as it is.
 */
package com.sytalix.android.api;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

final class UserCheckResponseListener
   implements Response.Listener
{
    final UserCheckRequest host;

    UserCheckResponseListener(UserCheckRequest host)
    {
        this.host = host;
    }

    @Override
    public final void onResponse(Object object)
    {
        JSONObject response = (JSONObject) object;

        try {
            String statusCode = response.getString("statusCode");

            if("000".equals(statusCode)) {
                if(response.has("alert_title")) {
                    String alertTitle = response.getString("alert_title");
                    host.activity.finishWithTitle(alertTitle);
                }
            }
        } catch(JSONException e) {

        } catch (Exception e) {
            // Reached only by non-JSON exceptions, such as one thrown from finishWithTitle, and
            // shown as a toast.
            String messageValue = e.getMessage();

            Toast.makeText(host.activity, "エラー: " + messageValue, Toast.LENGTH_LONG).show();
            return;
        }
    }
}
