/*
 * Sends access-log GET requests to the server, one per user action. The constructor fixes the
 * activity and the Volley queue. logAccess then picks an endpoint from the action name, fills in
 * the device UUID from AppPrefs and the shop ID, logs the URL and queues a JsonObjectRequest.
 * Replies go to AccessLogResponseListener and failures to AccessLogErrorListener, both created
 * once per logger with a reference back to it.
 */
package com.sytalix.android.api;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sytalix.android.WebViewActivity;
import com.sytalix.android.common.AppPrefs;
import com.sytalix.android.common.DebugLog;

public final class AccessLogger {
    /** Volleyトランザクションを処理するプロセスを起動するコンテキスト */
    private WebViewActivity activity = null;
    /** Volleyトランザクションキュー */
    private RequestQueue queue = null;
    /** 親モールのメンバーID */
    private String memberId = null;
    /**  レスポンスリスナ */
    private Response.Listener responseListener = new AccessLogResponseListener(this);
    /**  エラーリスナ */
    private Response.ErrorListener errorListener = new AccessLogErrorListener(this);

    /**
     * {@code AccessLogger} を生成します。
     * 
     * @param activity Volleyトランザクションを処理するプロセスを起動するコンテキスト
     * @param queue Volleyトランザクションキュー
     * @param memberId 親モールのメンバーID
     */
    public AccessLogger(WebViewActivity activity, RequestQueue queue, String memberId) {
        this.activity = activity;
        this.memberId = memberId;
        // When no shared queue is given, a new one is created from the activity, so passing a
        // queue lets several requesters share one set of dispatcher threads.
        if (queue == null) {
            this.queue = Volley.newRequestQueue(activity);
        }
        else {
            this.queue = queue;
        }
    }

    /**
     * 対象顧客のアクセス情報をサーバ側で記録します。
     * 
     * @param action 対象顧客のアクション
     * @param shopId 対象店舗のID
     */
    public final void logAccess(String action, String shopId) {
        String urlPattern = null;

        // Only the five names house, live, map, enterprise and guide select an endpoint. Each
        // pattern takes the UUID as the first argument and the shop ID as the second.
        if (action.equals("house")) {
            urlPattern = "http://api.service.example/api/access/house?key=YOUR_API_KEY&uid=%1$s&mid=%2$s";
        }
        else if (action.equals("live")) {
            urlPattern = "http://api.service.example/api/access/live?key=YOUR_API_KEY&uid=%1$s&mid=%2$s";
        }
        else if (action.equals("map")) {
            urlPattern = "http://api.service.example/api/access/map?key=YOUR_API_KEY&uid=%1$s&mid=%2$s";
        }
        else if (action.equals("enterprise")) {
            urlPattern = "http://api.service.example/api/access/enterprise?key=YOUR_API_KEY&uid=%1$s&mid=%2$s";
        }
        else if (action.equals("guide")) {
            urlPattern = "http://api.service.example/api/access/guide?key=YOUR_API_KEY&uid=%1$s&mid=%2$s";
        }
        String url = String.format(urlPattern, AppPrefs.getUuid(activity), shopId);
        DebugLog.log(activity, "API_URL_URLACCESS_LOG", url);

        // A null body makes Volley send this as a GET; the call returns at once and the listeners
        // run later.
        JsonObjectRequest request = new JsonObjectRequest(url, null, responseListener, errorListener);
        queue.add(request);
    }
}
