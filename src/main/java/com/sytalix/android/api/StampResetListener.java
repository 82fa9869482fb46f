/*
 * Handles the JSON reply to a stamp reset request. A "statusCode" of "000" makes the requester's
 * activity show the stamp list. Code "801" with a non-empty "message" shows that message as a
 * toast. Any other code shows an error toast that carries the code.
 */
package com.sytalix.android.api;

import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class StampResetListener implements Response.Listener<JSONObject> {
    final StampResetRequester owner;

    StampResetListener(StampResetRequester owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(JSONObject response) {

        // Set just before the deliberate throw below, so the catch block can put the status code
        // into its toast.
        String error_message = null;
        try {
            // For "801", a non-empty server message is shown in place of the error toast.
            if ("801".equals(response.getString("statusCode"))) {
                if (!response.getString("message").equals("")) {
                    Toast.makeText(owner.activity, response.getString("message"), Toast.LENGTH_LONG).show();
                    return;
                }
            }

            if (!"000".equals(response.getString("statusCode")) ) {
                error_message = response.getString("statusCode");
                throw new Exception();
            }

            owner.activity.showStampList();
        } catch (JSONException e) {
            // A missing "statusCode" or "message" key ends here, so the user sees nothing.
            e.printStackTrace();
        } catch (Exception e) {
            Toast.makeText(owner.activity, "エラー: " + error_message, Toast.LENGTH_LONG).show();
        }
    }
}
