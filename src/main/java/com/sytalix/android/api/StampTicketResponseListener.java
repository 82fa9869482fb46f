/*
 * Handles a stamp-ticket reply: clears the sender's requesting flag, then toasts the server
 * message for status 801, calls showStampComplete for status 000 and toasts any other status as an
 * error.
 */
package com.sytalix.android.api;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

final class StampTicketResponseListener
   implements Response.Listener
{
    final StampTicketRequest host;

    StampTicketResponseListener(StampTicketRequest host)
    {
        this.host = host;
    }

    @Override
    public final void onResponse(Object object)
    {
        JSONObject response = (JSONObject) object;

        // Cleared before reading any key, so a reply with missing keys still lets the next ticket
        // request go out.
        host.requesting = false;

        try {
            String statusCode = response.getString("statusCode");

            if("801".equals(statusCode)) {
                String messageValue = response.getString("message");

                if(!messageValue.equals("")) {
                    Toast.makeText(host.activity, response.getString("message"), Toast.LENGTH_LONG).show();
                    // Returning skips the status check; an 801 with an empty message falls
                    // through, throws Exception("801") and is toasted as エラー: 801.
                    return;
                }
            }

            if("000".equals(statusCode)) {
                host.activity.showStampComplete();
            } else {
                throw new Exception(statusCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();

        } catch (Exception e) {
            String messageValue = e.getMessage();

            Toast.makeText(host.activity, "エラー: " + messageValue, Toast.LENGTH_LONG).show();
            return;
        }
    }
}
