/*
 * Handles a failed request for a UserRegistSegmentRequest owner by showing a short
 * msg_volley_error toast through the owner's host and then printing the VolleyError stack trace;
 * the owner's own state is left unchanged.
 */
package com.sytalix.android.api;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.sytalix.android.ta00019.R;

/**
 * ユーザ情報取得API用のエラーリスナ
 * 
 */
final class UserInfoErrorListener implements Response.ErrorListener {
    /** このエラーリスナをセットしたユーザ情報取得リクエスタ */
    final UserRegistSegmentRequest owner;
    /**
     * エラーリスナを作成します。
     * @param owner このエラーリスナをセットするユーザ情報取得リクエスタ
     */
    UserInfoErrorListener(UserRegistSegmentRequest owner) {
        this.owner = owner;
    }
    @Override
    public final void onErrorResponse(VolleyError error) {
        // 情報取得に失敗
        Toast.makeText(owner.host.getActivity(), owner.host.getString(R.string.msg_volley_error), Toast.LENGTH_SHORT).show();
        error.printStackTrace();
    }
}
