/*
 * Fetches the details of one shop so they can be stored locally and shown on the map. The shop ID
 * and an optional map marker are fixed at construction. requestShopDetail sends a GET with the
 * shop ID, the device UUID and the URL-encoded user agent, and ShopDetailResponseListener writes
 * the reply into DataProvider's table. Whether the marker is null decides whether that listener
 * asks the activity to refresh its map markers. The inProgress flag, cleared by both listeners,
 * keeps a second request from being queued while one is pending.
 */
package com.sytalix.android.api;

import com.android.volley.DefaultRetryPolicy;
import com.google.android.gms.maps.model.Marker;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sytalix.android.WebViewActivity;
import com.sytalix.android.common.AppPrefs;
import com.sytalix.android.common.DebugLog;
import com.sytalix.android.common.StringUtils;

/**
 * 店舗詳細情報取得APIをリクエストする主体オブジェクトを表すクラスです。
 * 
 */
public final class ShopDetailRequester {
    /** Volleyトランザクションを処理するプロセスを起動するコンテキスト */
    WebViewActivity activity = null;
    /** Volleyトランザクションキュー */
    private RequestQueue queue = null;
    /** 関連するGoogle Maps APIマーカ(店舗)オブジェクト */
    Marker marker = null;
    /** リクエストに対する処理が実行中か否か */
    boolean inProgress = false;
    /** 対象店舗のID */
    String shopId = null;
    /** API通信用レスポンスリスナ */
    private Response.Listener responseListener = new ShopDetailResponseListener(this);
    /** API通信用エラーリスナ */
    private Response.ErrorListener errorListener = new ShopDetailErrorListener(this);

    /**
     * {@code ShopDetailRequester} を生成します。
     * 
     * @param activity Volleyトランザクションを処理するプロセスを起動するコンテキスト
     * @param queue Volleyトランザクションキュー
     * @param marker 関連するGoogle Maps APIマーカ(店舗)オブジェクト
     */
    public ShopDetailRequester(WebViewActivity activity, RequestQueue queue,
            Marker marker, String shopId) {
        this.activity = activity;
        this.marker = marker;
        this.shopId = shopId;
        if (queue == null) {
            this.queue = Volley.newRequestQueue(activity);
        }
        else {
            this.queue = queue;
        }
    }

    /**
     * 店舗詳細情報取得APIを実行します。
     * <p>このAPIはマップマーカー(店舗)の表示に必要な詳細情報を取得します。</p>
     */
    public final void requestShopDetail() {
        String url = String.format("http://api.service.example/api/shop/detail?key=YOUR_API_KEY&sid=%1$s&uid=%2$s&ua=%3$s", shopId, AppPrefs.getUuid(activity),
                StringUtils.urlEncode(AppPrefs.getUserAgent(activity)));
        DebugLog.log(activity, "API_URL_SHOP_DETAIL", url);

        // APIが実行中では無い場合の処理
        if (!inProgress) {
            inProgress = true;
            JsonObjectRequest request = new JsonObjectRequest(
                    url, null, responseListener, errorListener);
            // At most two attempts, each with a 2500 ms timeout and no backoff growth.
            request.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 1.0f));
            queue.add(request);
        }
    }
}
