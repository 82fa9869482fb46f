package com.sytalix.android.api;

import com.android.volley.f;
import com.android.volley.s;
import com.android.volley.u;
import com.android.volley.v;
import com.android.volley.toolbox.z;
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
    private s queue = null;
    /** 関連するGoogle Maps APIマーカ(店舗)オブジェクト */
    com.google.android.gms.maps.model.i marker = null;
    /** リクエストに対する処理が実行中か否か */
    boolean inProgress = false;
    /** 対象店舗のID */
    String shopId = null;
    /** API通信用レスポンスリスナ */
    private v responseListener = new ShopDetailResponseListener(this);
    /** API通信用エラーリスナ */
    private u errorListener = new ShopDetailErrorListener(this);

    /**
     * {@code ShopDetailRequester} を生成します。
     * 
     * @param activity Volleyトランザクションを処理するプロセスを起動するコンテキスト
     * @param queue Volleyトランザクションキュー
     * @param marker 関連するGoogle Maps APIマーカ(店舗)オブジェクト
     */
    public ShopDetailRequester(WebViewActivity activity, s queue,
            com.google.android.gms.maps.model.i marker, String shopId) {
        this.activity = activity;
        this.marker = marker;
        this.shopId = shopId;
        if (queue == null) {
            this.queue = z.a(activity);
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
            com.android.volley.toolbox.u request = new com.android.volley.toolbox.u(
                    url, responseListener, errorListener, (byte) 0);
            request.a(new f(2500, 1, 1.0f));
            queue.a(request);
        }
    }
}
