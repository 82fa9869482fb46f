/*
 * On a failed ticket request, clears the requesting flag so requestStampTicket can send again,
 * shows the localized network-error toast and prints the error's stack trace.
 */
package com.sytalix.android.api;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sytalix.android.ta00019.R;

final class StampTicketErrorListener
   implements Response.ErrorListener
{
    final StampTicketRequest host;

    StampTicketErrorListener(StampTicketRequest host)
    {
        this.host = host;
    }

    @Override
    public final void onErrorResponse(VolleyError error)
    {
        host.requesting = false;

        Toast.makeText(host.activity, host.activity.getString(R.string.msg_volley_error), Toast.LENGTH_SHORT).show();

        error.printStackTrace();
    }
}
