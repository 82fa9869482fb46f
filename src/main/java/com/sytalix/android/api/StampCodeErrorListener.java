/*
 * Handles a failed stamp-code request by closing the owning dialog's loading dialog and showing
 * the localized network-error toast; host.host is the StampUseCodeDialog that created the request.
 */
package com.sytalix.android.api;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sytalix.android.ta00019.R;

final class StampCodeErrorListener
   implements Response.ErrorListener
{
    final StampCodeRequest host;

    StampCodeErrorListener(StampCodeRequest host)
    {
        this.host = host;
    }

    @Override
    public final void onErrorResponse(VolleyError error)
    {
        host.host.loadingDialog.dismiss();
        Toast.makeText(host.host.getActivity(), host.host.getString(R.string.msg_volley_error), Toast.LENGTH_SHORT).show();
    }
}
