/*
 * Fetches the detail of one push notification and hands it to PushDetailResponseListener, which
 * navigates to its link. Each requestPushDetail call builds a GET from the device UUID, the
 * URL-encoded user agent, the given push key and the fixed act value read. It logs the URL and
 * queues the request only when no earlier one is pending. inProgress and webView are
 * package-visible because the listeners clear the flag and load pages into the view.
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
import com.sytalix.android.common.StringUtils;

/**
 * プッシュ詳細情報取得APIをリクエストする主体オブジェクトを表すクラスです。
 * 
 */
public final class PushDetailRequester {
	/** Volleyトランザクションを処理するプロセスを起動するコンテキスト */
	WebViewActivity activity = null;
	/** Volleyトランザクションキュー */
	private RequestQueue queue = null;
	/** Webビューのオブジェクト */
	WebView webView = null;
	/** リクエストが実行中か否か */
	boolean inProgress = false;
	/** API通信用レスポンスリスナ */
	private Response.Listener responseListener = new PushDetailResponseListener(this);
	/** API通信用エラーリスナ */
	private Response.ErrorListener errorListener = new PushDetailErrorListener(this);

	/**
	 * {@code PushDetailRequester} を生成します。
	 * 
	 * @param activity
	 *            Volleyトランザクションを処理するプロセスを起動するコンテキスト
	 * @param queue
	 *            Volleyトランザクションキュー
	 */
	public PushDetailRequester(WebViewActivity activity, RequestQueue queue,
			WebView webView) {
		this.activity = activity;
		this.webView = webView;
		if (queue == null) {
			this.queue = Volley.newRequestQueue(activity);
		} else {
			this.queue = queue;
		}
	}

	/**
	 * プッシュ詳細情報取得APIを実行します。
	 * <p>
	 * このAPIはPUSH詳細情報を取得して表示します。
	 * </p>
	 */
	public final void requestPushDetail(String pushKey) {
		// Only the user agent is URL-encoded; pushKey is inserted as given.
		String url = String.format("http://api.service.example/api/push/detail?key=YOUR_API_KEY&uid=%1$s&ua=%2$s&pk=%3$s&act=%4$s", AppPrefs
				.getUuid(activity), StringUtils.urlEncode(AppPrefs
				.getUserAgent(activity)), pushKey, "read");
		DebugLog.log(activity, "API_URL_PUSH_DETAIL", url);

		// APIが実行中では無い場合の処理
		if (!inProgress) {
			inProgress = true;
			JsonObjectRequest request = new JsonObjectRequest(url, null,
					responseListener, errorListener);
			// One retry at the same 2500 ms timeout, so a dead connection reports failure after
			// about five seconds.
			request.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 1.0f));
			queue.add(request);
		}
	}
}
