/*
 * Tells the server that a coupon has been used. The shop ID is fixed at construction, and each
 * useCoupon call sends one GET with that ID, the device UUID from AppPrefs and the coupon ID.
 * There is no in-progress guard, so every call queues its own request. CouponUsedResponseListener
 * reloads the activity's web view on a reply and CouponUsedErrorListener shows a toast on failure;
 * both reach the activity through the package-visible activity field.
 */
package com.sytalix.android.api;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.JsonObjectRequest;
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
	private RequestQueue queue = null;
	/** 対象店舗のID */
	private String sid = null;
	/** Volleyレスポンスリスナ */
	private Response.Listener responseListener = new CouponUsedResponseListener(this);
	/** Volleyエラーリスナ */
	private Response.ErrorListener errorListener = new CouponUsedErrorListener(this);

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
	public CouponUsedRequester(WebViewActivity activity, RequestQueue queue, String sid) {
		this.activity = activity;
		this.sid = sid;
		// A null queue is replaced by a new one built from the activity.
		if (queue == null) {
			this.queue = Volley.newRequestQueue(activity);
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

		JsonObjectRequest request = new JsonObjectRequest(url, null, responseListener, errorListener);
		queue.add(request);
	}
}
