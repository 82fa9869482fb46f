/*
 * Saves the user profile returned for a UserRegistSegmentRequest owner. Status 801 with a
 * non-empty message shows that message and stops. Status 000 copies each optional field present in
 * the reply into AppPrefs and then calls the host's saveUserInfo. Any other status is shown as an
 * error toast.
 */
package com.sytalix.android.api;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;
import com.sytalix.android.common.AppPrefs;

/**
 * ユーザ情報取得APIのレスポンスリスナ
 * 
 */
final class UserInfoResponseListener implements Response.Listener {
    /** このレスポンスリスナをセットしたユーザ情報取得リクエスタ */
    final UserRegistSegmentRequest owner;
    /**
     * レスポンスリスナを作成します。
     * @param owner このレスポンスリスナをセットするユーザ情報取得リクエスタ
     */
    UserInfoResponseListener(UserRegistSegmentRequest owner) {
        this.owner = owner;
    }
    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject)response;
        try {
            String statusCode = json.getString("statusCode");
            // If message is absent, getString throws JSONException, which the empty catch below
            // swallows, so no toast appears and nothing is saved.
            if ("801".equals(statusCode) && !json.getString("message").equals("")) {
                Toast.makeText(owner.host.getActivity(), json.getString("message"), Toast.LENGTH_LONG).show();
                return;
            }
            if ("000".equals(statusCode)) {
                // Fields are stored one by one, so a reply carrying only name and gender updates
                // just those two preferences and leaves the rest as they were.
                if (json.has("user_no")) AppPrefs.setUserId(owner.host.getActivity(), json.getString("user_no"));
                if (json.has("model_change_pin")) AppPrefs.setModelChangePin(owner.host.getActivity(), json.getString("model_change_pin"));
                if (json.has("name")) AppPrefs.setName(owner.host.getActivity(), json.getString("name"));
                if (json.has("birthday")) AppPrefs.setBirthDate(owner.host.getActivity(), json.getString("birthday"));
                if (json.has("gender")) AppPrefs.setGender(owner.host.getActivity(), json.getString("gender"));
                if (json.has("build_flg")) AppPrefs.setBuild(owner.host.getActivity(), json.getString("build_flg"));
                if (json.has("info_flg")) AppPrefs.setInfo(owner.host.getActivity(), json.getString("info_flg"));
                owner.host.saveUserInfo();
            } else {
                // The status becomes the exception message, so a reply with status 500 ends up as
                // the toast text エラー: 500.
                throw new Exception(statusCode);
            }
        } catch (JSONException e) {
        } catch (Exception e) {
            // 情報取得に失敗
            Toast.makeText(owner.host.getActivity(), "エラー: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
