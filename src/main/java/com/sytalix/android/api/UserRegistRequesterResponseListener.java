/*
 * Turns the user registration response into a result for the requester's account, based on
 * statusCode. Codes 801 and 201 show a message and report false. Code 000 copies each field
 * present into AppPrefs and reports true. Any other code only toasts the code. A JSONException at
 * any step is swallowed, so no result reaches the account.
 */
package com.sytalix.android.api;

import android.widget.Toast;

import com.android.volley.Response;
import com.sytalix.android.common.AppPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ユーザ情報登録API用のレスポンスリスナ
 * 
 */
final class UserRegistRequesterResponseListener implements Response.Listener {
    /** このレスポンスリスナをセットしたユーザ情報登録リクエスタ */
    final UserRegistRequester owner;
    /**
     * レスポンスリスナを作成します。
     * 
     * @param owner このレスポンスリスナをセットするユーザ情報登録リクエスタ
     */
    UserRegistRequesterResponseListener(UserRegistRequester owner) {
        this.owner = owner;
    }
    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject)response;
        // Declared outside the try so the catch toast can show the code that was read before the
        // throw.
        String stats = "";
        try {
            stats = json.getString("statusCode");
            boolean loggedIn = true;
            if ("801".equals(stats)) {
                // A blank message gives no toast, while a missing message key throws JSONException
                // and ends silently.
                if (!json.getString("message").equals("")) {
                    Toast.makeText(owner.account, json.getString("message"), Toast.LENGTH_LONG).show();
                }
                loggedIn = false;
            } else if ("201".equals(stats)) {
                Toast.makeText(owner.account, "データが見つかりません", Toast.LENGTH_LONG).show();
                loggedIn = false;
            } else if ("000".equals(stats)) {
                // ユーザ情報取得に成功
                if (json.has("user_no")) AppPrefs.setUserId(owner.account, json.getString("user_no"));
                // Keys absent from the response leave their stored values untouched.
                if (json.has("model_change_pin")) AppPrefs.setModelChangePin(owner.account, json.getString("model_change_pin"));
                if (json.has("name")) AppPrefs.setName(owner.account, json.getString("name"));
                if (json.has("birthday")) AppPrefs.setBirthDate(owner.account, json.getString("birthday"));
                if (json.has("gender")) AppPrefs.setGender(owner.account, json.getString("gender"));
                if (json.has("build_flg")) AppPrefs.setBuild(owner.account, json.getString("build_flg"));
                if (json.has("info_flg")) AppPrefs.setInfo(owner.account, json.getString("info_flg"));
            } else {
                // その他のエラーハンドリング
                throw new Exception();
            }
            // Reached only for 801, 201 and 000, because any other code throws first.
            owner.account.setLoggedIn(loggedIn);
        } catch (JSONException e) {
        } catch (Exception e) {
            // その他のエラーハンドリング
            Toast.makeText(owner.account, "エラー: " + stats, Toast.LENGTH_LONG).show();
        }
    }
}
