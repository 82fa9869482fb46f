/*
 * Handles a failed stamp-authentication request by dismissing the host dialog's loading dialog and
 * then showing a short msg_volley_error toast, so the loading indicator does not stay on screen
 * after the failure.
 */
package com.sytalix.android.api;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.sytalix.android.ta00019.R;

/**
 * QR認証関連のエラーリスナ
 * 
 */
final class StampAuthErrorListener implements Response.ErrorListener {
    /** このエラーリスナをセットしたQR認証リクエスタ */
    final StampAuthRequester owner;
    /**
     * エラーリスナを作成します。
     * 
     * @param owner このエラーリスナをセットするリクエスタ
     */
    StampAuthErrorListener(StampAuthRequester owner) {
        this.owner = owner;
    }
    @Override
    public final void onErrorResponse(VolleyError error) {
        // 情報取得に失敗
        owner.host.loadingDialog.dismiss();
        Toast.makeText(owner.host.getActivity(), owner.host.getString(R.string.msg_volley_error), Toast.LENGTH_SHORT).show();
    }
}
