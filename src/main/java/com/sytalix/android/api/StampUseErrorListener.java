/*
 * Handles a failed stamp use or delete request by toasting the localized network-error message
 * through the confirm dialog's activity; the dialog is not told of the failure.
 */
package com.sytalix.android.api;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sytalix.android.ta00019.R;

final class StampUseErrorListener
   implements Response.ErrorListener
{
    final StampUseRequest host;

    StampUseErrorListener(StampUseRequest host)
    {
        this.host = host;
    }

    @Override
    public final void onErrorResponse(VolleyError error)
    {
        Toast.makeText(host.host.getActivity(), host.host.getString(R.string.msg_volley_error), Toast.LENGTH_SHORT).show();
    }
}
