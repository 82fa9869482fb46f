package com.sytalix.android.api;

import com.android.volley.s;
import com.android.volley.u;
import com.android.volley.v;
import com.android.volley.toolbox.z;
import com.sytalix.android.WebViewActivity;
import com.sytalix.android.common.AppPrefs;
import com.sytalix.android.common.DebugLog;

/**
 * クーポン使用通知リクエスタ
 * 
 */
public final class CouponUsedRequester {
	/** Volleyトランザクションを処理するプロセスを起動するコンテキスト */
	WebViewActivity activity = null;
	/** Volleyトランザクションキュー */
	private s queue = null;
	/** 対象店舗のID */
	private String sid = null;
	/** Volleyレスポンスリスナ */
	private v responseListener = new CouponUsedResponseListener(this);
	/** Volleyエラーリスナ */
	private u errorListener = new CouponUsedErrorListener(this);

	/**
	 * {@code CouponUsedRequester} を生成します。
	 * 
	 * @param activity
	 *            Volleyトランザクションを処理するプロセスを起動するコンテキスト
	 * @param queue
	 *            Volleyトランザクションキュー
	 * @param sid
	 *            対象店舗のID
	 */
	public CouponUsedRequester(WebViewActivity activity, s queue, String sid) {
		this.activity = activity;
		this.sid = sid;
		if (queue == null) {
			this.queue = z.a(activity);
		} else {
			this.queue = queue;
		}
	}

	/**
	 * クーポン使用通知を行います。
	 */
	public final void useCoupon(String couponId) {
		String url = String.format("http://api.service.example/api/coupon/used?key=YOUR_API_KEY&sid=%1$s&uid=%2$s&coupon_id=%3$s", sid, AppPrefs
				.getUuid(activity), couponId);
		DebugLog.log(activity, "API_URL_COUPON_USED", url);

		u error = errorListener;
		com.android.volley.toolbox.u request = new com.android.volley.toolbox.u(url, responseListener, error, (byte) 0);
		queue.a(request);
	}
}
