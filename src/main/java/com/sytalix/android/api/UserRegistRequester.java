/*
 * Sends the user's registration data to the server. The constructor fixes the UserAccount context,
 * the Volley queue and the member ID. setExtraParams may supply extra query parameters; registUser
 * then picks the endpoint from the action, appends those parameters, logs the URL and queues a GET
 * with one retry. Replies go to UserRegistRequesterResponseListener and failures to
 * UserRegistRequesterErrorListener.
 */
package com.sytalix.android.api;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sytalix.android.UserAccount;
import com.sytalix.android.common.AppPrefs;
import com.sytalix.android.common.DebugLog;

import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;

/**
 * ユーザ情報登録APIをリクエストする主体オブジェクトを表すクラスです。
 * 
 */
public final class UserRegistRequester {
    /** Volleyトランザクションを処理するプロセスを起動するコンテキスト */
    UserAccount account = null;
    /** Volleyトランザクションキュー */
    private RequestQueue queue = null;
    /** HTTPリクエストに追加する任意のパラメタのリスト */
    private List extraParams = null;
    /** 親モールのメンバーID */
    private String memberId = null;
    /** レスポンスリスナ */
    private Response.Listener responseListener = new UserRegistRequesterResponseListener(this);
    /** エラーリスナ */
    private Response.ErrorListener errorListener = new UserRegistRequesterErrorListener(this);

    /**
     * {@code UserRegistRequester} を生成します。
     * 
     * @param account Volleyトランザクションを処理するプロセスを起動するコンテキスト
     * @param queue Volleyトランザクションキュー
     * @param memberId 親モールのメンバーID
     */
    public UserRegistRequester(UserAccount account, RequestQueue queue, String memberId) {
        this.account = account;
        this.memberId = memberId;
        if (queue == null) {
            this.queue = Volley.newRequestQueue(account);
        }
        else {
            this.queue = queue;
        }
    }

    /**
     * ユーザ情報登録APIを実行します。
     * 
     * @param action ユーザ情報の登録アクション
     */
    public final void registUser(String action) {
        String url = null;
        // The action update selects the regist endpoint and change selects the change endpoint;
        // both take the member ID first and the device UUID second.
        if (action.equals("update")) {
            url = String.format("https://api.service.example/api/user/regist?key=YOUR_API_KEY&msid=%1$s&uid=%2$s", memberId, AppPrefs.getUuid(account));
        }
        else if (action.equals("change")) {
            url = String.format("https://api.service.example/api/user/change?key=YOUR_API_KEY&msid=%1$s&uid=%2$s", memberId, AppPrefs.getUuid(account));
        }
        if (extraParams != null) {
            // URLEncodedUtils.format form-encodes each name-value pair and joins them with &, so a
            // list holding name=A B and age=30 adds &name=A+B&age=30.
            url += "&" + URLEncodedUtils.format(extraParams, "UTF-8"); 
        }
        DebugLog.log(account, "API_URL_REGIST_SEGMENT", url);

        JsonObjectRequest request = new JsonObjectRequest(url, null, responseListener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 1.0f));
        queue.add(request);
    }

    /**
     * APIリクエストのパラメタを設定します。
     * 
     * @param params APIリクエストのパラメタ
     */
    public final void setExtraParams(List params) {
        // The list is kept by reference and applies to every later registUser call until it is
        // replaced, so it must be set before the call it is meant for.
        extraParams = params;
    }
}
