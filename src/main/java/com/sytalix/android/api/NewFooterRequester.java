package com.sytalix.android.api;

import android.webkit.WebView;

import com.android.volley.f;
import com.android.volley.s;
import com.android.volley.u;
import com.android.volley.v;
import com.android.volley.toolbox.z;
import com.sytalix.android.WebViewActivity;
import com.sytalix.android.common.AppPrefs;
import com.sytalix.android.common.DebugLog;

public final class NewFooterRequester {
    /** Volleyトランザクションを処理するプロセスを起動するコンテキスト */
    WebViewActivity activity = null;
    /** Volleyトランザクションキュー */
    private s queue = null;
    /** Webビュー */
    private WebView webView = null;
    /** リクエストを発行中か否か */
    boolean inProgress = false;
    /** API通信用レスポンスリスナ */
    private v responseListener = new NewFooterResponseListener(this);
    /** API通信用エラーリスナ */
    private u errorListener = new NewFooterErrorListener(this);

    /**
     * {@code NewFooterRequester} を生成します。
     * 
     * @param activity Volleyトランザクションを処理するプロセスを起動するコンテキスト
     * @param queue Volleyトランザクションキュー
     */
    public NewFooterRequester(WebViewActivity activity, s queue,
            WebView webView) {
        this.activity = activity;
        this.webView = webView;
        if (queue == null) {
            this.queue = z.a(activity);
        }
        else {
            this.queue = queue;
        }
    }

    /**
     * フッター新着情報取得APIを実行します。
     * <p>このAPIはフッタ新着アイコン用の新着情報を取得します。</p>
     */
    public final void requestNewFooter() {
        String url = String.format("http://api.service.example/api/access/newfooter?key=YOUR_API_KEY&uid=%1$s", AppPrefs.getUuid(activity));
        DebugLog.log(activity, "API_URL_NEW_FOOTER", url);

        // APIが実行中では無い場合の処理
        if (!inProgress) {
            inProgress = true;
            com.android.volley.toolbox.u request = new com.android.volley.toolbox.u(url, responseListener,
                    errorListener, (byte) 0);
            request.a(new f(2500, 1, 1.0f));
            queue.a(request);
        }
    }
}
