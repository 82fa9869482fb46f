/*
 * Handles the coupon-used reply by reading statusCode and then reloading the owner's web view,
 * whatever the status value is.
 */
package com.sytalix.android.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

/**
 * クーポン使用通知APIのレスポンスリスナ
 * 
 */
final class CouponUsedResponseListener implements Response.Listener {
	/* このレスポンスリスナをセットしたクーポン使用通知リクエスタ */
	final CouponUsedRequester owner;

	CouponUsedResponseListener(CouponUsedRequester owner) {
		this.owner = owner;
	}

	@Override
	public final void onResponse(Object response) {
		JSONObject json = (JSONObject) response;
		try {
			// If statusCode is missing, the JSONException skips the reload and only its stack
			// trace is printed.
			json.getString("statusCode");
			owner.activity.webView.reload();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}
}
