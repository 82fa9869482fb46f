/*
 * Sends a scanned stamp code to the server for authentication on behalf of a StampAuthDialog. The
 * msid value is fixed at construction. Each requestStampAuth call builds a GET from it, the device
 * UUID and the code, logs the URL and queues the request with Volley's default retry policy and no
 * in-progress guard. StampAuthResponseListener hands the result back through host.onAuthResult,
 * and StampAuthErrorListener dismisses the host's loading dialog on failure.
 */
package com.sytalix.android.api;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sytalix.android.common.AppPrefs;
import com.sytalix.android.common.DebugLog;
import com.sytalix.android.dialog.StampAuthDialog;

/**
 * QR認証取得APIをリクエストするオブジェクトを表すクラスです。
 * 
 */
public final class StampAuthRequester {
    /** ホストのスタンプ認証ダイアログオブジェクト */
    StampAuthDialog host = null;
    /** Volleyトランザクションキュー */
    private RequestQueue queue = null;
    /** 対象モールのID */
    private String msid = null;
    /** Volleyレスポンスリスナ */
    private Response.Listener responseListener = new StampAuthResponseListener(this);
    /** Volleyエラーリスナ */
    private Response.ErrorListener errorListener = new StampAuthErrorListener(this);

    /**
     * {@code StampAuthRequester} を生成します。
     * 
     * @param host リクエストを発行するホストのスタンプ認証ダイアログオブジェクト
     * @param queue Volleyトランザクションキュー
     * @param msid 対象モールのID
     */
    public StampAuthRequester(StampAuthDialog host, RequestQueue queue, String msid) {
        this.host = host;
        this.msid = msid;
        if (queue == null) {
            // The host dialog's activity serves as the context both for a new queue and for
            // reading AppPrefs.
            this.queue = Volley.newRequestQueue(host.getActivity());
        }
        else {
            this.queue = queue;
        }
    }

    /**
     * スタンプ認証APIを実行します。
     * 
     * @param code スタンプ認証のトークン
     */
    public final void requestStampAuth(String code) {
        String url = String.format("http://api.service.example/api/stamp/codestamp?key=YOUR_API_KEY&msid=%1$s&uid=%2$s&code=%3$s",
                msid, AppPrefs.getUuid(host.getActivity()), code);
        DebugLog.log(host.getActivity(), "API_URL_STAMP_AUTH_CODE", url);

        JsonObjectRequest request = new JsonObjectRequest(url, null, responseListener, errorListener);
        queue.add(request);
    }
}
