/*
 * Fetches the flags that drive the footer's new-item icons. requestNewFooter builds a GET with the
 * device UUID, logs it and queues it only when inProgress is false. The flag is set here and
 * cleared by NewFooterResponseListener or NewFooterErrorListener, so at most one request from this
 * object is outstanding at a time.
 */
package com.sytalix.android.api;

import android.webkit.WebView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sytalix.android.WebViewActivity;
import com.sytalix.android.common.AppPrefs;
import com.sytalix.android.common.DebugLog;

public final class NewFooterRequester {
    /** Volleyトランザクションを処理するプロセスを起動するコンテキスト */
    WebViewActivity activity = null;
    /** Volleyトランザクションキュー */
    private RequestQueue queue = null;
    /** Webビュー */
    private WebView webView = null;
    /** リクエストを発行中か否か */
    boolean inProgress = false;
    /** API通信用レスポンスリスナ */
    private Response.Listener responseListener = new NewFooterResponseListener(this);
    /** API通信用エラーリスナ */
    private Response.ErrorListener errorListener = new NewFooterErrorListener(this);

    /**
     * {@code NewFooterRequester} を生成します。
     * 
     * @param activity Volleyトランザクションを処理するプロセスを起動するコンテキスト
     * @param queue Volleyトランザクションキュー
     */
    public NewFooterRequester(WebViewActivity activity, RequestQueue queue,
            WebView webView) {
        this.activity = activity;
        this.webView = webView;
        if (queue == null) {
            this.queue = Volley.newRequestQueue(activity);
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
            JsonObjectRequest request = new JsonObjectRequest(url, null, responseListener,
                    errorListener);
            // Volley's DefaultRetryPolicy with a 2500 ms timeout, one retry and a backoff
            // multiplier of 1.0 allows up to two attempts of 2.5 seconds each before the error
            // listener runs.
            request.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 1.0f));
            queue.add(request);
        }
    }
}
