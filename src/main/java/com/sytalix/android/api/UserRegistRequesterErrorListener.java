/*
 * Volley error listener for UserRegistRequester. On a failed request it shows the generic network
 * error text as a short toast, using the requester's account as the Context, and prints the stack
 * trace. It never calls setLoggedIn, so the account gets no result.
 */
package com.sytalix.android.api;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.sytalix.android.ta00019.R;

/**
 * ユーザ情報登録API用のエラーリスナ
 * 
 */
final class UserRegistRequesterErrorListener implements Response.ErrorListener {
    /** このエラーリスナをセットしたユーザ情報登録リクエスタ */
    final UserRegistRequester owner;
    /**
     * エラーリスナを作成します。
     * 
     * @param owner このエラーリスナをセットするユーザ情報登録リクエスタ
     */
    UserRegistRequesterErrorListener(UserRegistRequester owner) {
        this.owner = owner;
    }
    @Override
    public final void onErrorResponse(VolleyError error) {
        // 情報取得に失敗
        Toast.makeText(owner.account, owner.account.getString(R.string.msg_volley_error), Toast.LENGTH_SHORT).show();
        error.printStackTrace();
    }
}
