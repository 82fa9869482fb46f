/*
 * Volley error callback for access-log sends; its empty body means a failed log call changes no
 * state, and the lost entry is not resent from here.
 */
package com.sytalix.android.api;

import com.android.volley.VolleyError;
import com.android.volley.Response;

/**
 * アクセスログ記録API用のエラーリスナ
 * 
 */
final class AccessLogErrorListener implements Response.ErrorListener {
    /** このエラーリスナをセットしたアクセスログ記録リクエスタ */
    final AccessLogger owner;
    AccessLogErrorListener(AccessLogger owner) {
        this.owner = owner;
    }
    @Override
    public final void onErrorResponse(VolleyError error) {
        // 失敗はユーザに通知しない
    }
}
