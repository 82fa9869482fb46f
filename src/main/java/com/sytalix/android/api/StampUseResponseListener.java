/*
 * Handles the use or delete reply: a non-empty server message for status 801 is toasted and ends
 * handling, status 000 tells the confirm dialog through onTicketProcessed, and any other status is
 * toasted as an error.
 */
package com.sytalix.android.api;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

final class StampUseResponseListener
   implements Response.Listener
{
    final StampUseRequest host;

    StampUseResponseListener(StampUseRequest host)
    {
        this.host = host;
    }

    @Override
    public final void onResponse(Object object)
    {
        JSONObject response = (JSONObject) object;

        try {
            String statusCode = response.getString("statusCode");

            if("801".equals(statusCode)) {
                String messageValue = response.getString("message");

                if(!messageValue.equals("")) {
                    Toast.makeText(host.host.getActivity(), response.getString("message"), Toast.LENGTH_LONG).show();
                    return;
                }
            }

            if("000".equals(statusCode)) {
                host.host.onTicketProcessed();

            } else {
                // Example: statusCode 900 throws Exception("900"), the catch below shows エラー: 900;
                // an 801 with an empty message ends the same way with エラー: 801.
                throw new Exception(statusCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();

        } catch (Exception e) {
            String messageValue = e.getMessage();

            Toast.makeText(host.host.getActivity(), "エラー: " + messageValue, Toast.LENGTH_LONG).show();
            return;
        }
    }
}
