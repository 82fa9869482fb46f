package com.sytalix.android.api;

import com.android.volley.s;
import com.android.volley.u;
import com.android.volley.v;
import com.android.volley.toolbox.z;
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
    private s queue = null;
    /** 対象モールのID */
    private String msid = null;
    /** Volleyレスポンスリスナ */
    private v responseListener = new StampAuthResponseListener(this);
    /** Volleyエラーリスナ */
    private u errorListener = new StampAuthErrorListener(this);

    /**
     * {@code StampAuthRequester} を生成します。
     * 
     * @param host リクエストを発行するホストのスタンプ認証ダイアログオブジェクト
     * @param queue Volleyトランザクションキュー
     * @param msid 対象モールのID
     */
    public StampAuthRequester(StampAuthDialog host, s queue, String msid) {
        this.host = host;
        this.msid = msid;
        if (queue == null) {
            this.queue = z.a(host.getActivity());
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

        v responseListener = this.responseListener;
        u errorListener = this.errorListener;
        com.android.volley.toolbox.u request = new com.android.volley.toolbox.u(url, responseListener, errorListener, (byte) 0);
        queue.a(request);
    }
}
