/*
 * Handles the JSON reply of a user-registration request for WebViewActivity. It first makes the
 * toggle button clickable again, then shows a short toast chosen by statusCode. Code 801 with a
 * message shows that message, and 000 shows the completion text. Any other code, or a JSON error,
 * shows an error toast.
 */
package com.sytalix.android;

import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.Response;
import com.sytalix.android.ta00019.R;

import org.json.JSONObject;

/**
 * ユーザー情報を設定する場合Response通信をListenerする。
 *
 */
final class RegistrationResponseListener implements Response.Listener {

    final WebViewActivity activity;
    final ToggleButton toggleButton;

    RegistrationResponseListener(WebViewActivity wva,
                               ToggleButton toggleButton) {
        this.activity = wva;
        this.toggleButton = toggleButton;
    }

    @Override
    public final void onResponse(Object jsonObject) {
        JSONObject json = (JSONObject) jsonObject;
        toggleButton.setClickable(true);    // ボタンを押下可能な状態に戻す

        try {

            String entity = json.getString("statusCode");
            String message = null;
            // A response with 801 but no message key falls through to the 000 check and so ends as
            // an error toast showing the code.
            if ("801".equals(entity) && json.has("message")) { // 取得データにメッセージを含む
                message = json.getString("message");
                Toast.makeText(activity.getApplicationContext(), message,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            if ("000".equals(entity)) {
                Toast.makeText(activity.getApplicationContext(),
                        activity.getApplication().getString(R.string.msg_regist_complete),
                        Toast.LENGTH_SHORT).show();
            } else {
                // The status code becomes the exception message, so for example statusCode 500 is
                // shown as "エラー: 500".
                throw new Exception(entity);
            }
        } catch (Exception e) {
            Toast.makeText(activity.getApplicationContext(), "エラー: " + e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }

    }
}
