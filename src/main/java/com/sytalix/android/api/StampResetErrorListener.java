/*
 * Volley error listener for a StampResetRequester: it shows the generic network error text as a
 * short toast on the requester's activity and prints the stack trace.
 */
package com.sytalix.android.api;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sytalix.android.ta00019.R;

final class StampResetErrorListener
   implements Response.ErrorListener
{
    final StampResetRequester host;

    StampResetErrorListener(StampResetRequester host)
    {
        this.host = host;
    }

    @Override
    public final void onErrorResponse(VolleyError error)
    {
        Toast.makeText(host.activity, host.activity.getString(R.string.msg_volley_error), Toast.LENGTH_SHORT).show();

        error.printStackTrace();
    }
}
