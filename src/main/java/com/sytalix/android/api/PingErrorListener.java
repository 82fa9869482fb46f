/*
 * Handles a failed request issued by an AccessLogRequest owner by showing a short msg_volley_error
 * toast on that owner's activity; the error details are ignored.
 */
package com.sytalix.android.api;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.sytalix.android.ta00019.R;

/**
 * Ping API用のエラーリスナ
 * 
 */
final class PingErrorListener implements Response.ErrorListener {
    /** このエラーリスナをセットしたPingリクエスタ */
    final AccessLogRequest owner;
    PingErrorListener(AccessLogRequest owner) {
        this.owner = owner;
    }
    @Override
    public final void onErrorResponse(VolleyError error) {
        // 情報取得に失敗
        Toast.makeText(owner.activity, owner.activity.getString(R.string.msg_volley_error), Toast.LENGTH_SHORT).show();
    }
}
