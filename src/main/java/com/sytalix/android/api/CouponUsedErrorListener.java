/*
 * Handles a failed coupon-used request from CouponUsedRequester by showing a short toast with the
 * msg_volley_error string on the requester's activity; the VolleyError itself is not inspected.
 */
package com.sytalix.android.api;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.sytalix.android.ta00019.R;

/**
 * クーポン使用通知用のエラーリスナ
 * 
 */
final class CouponUsedErrorListener implements Response.ErrorListener {
	/** このエラーリスナをセットしたクーポン使用通知リクエスタ */
	final CouponUsedRequester owner;

	CouponUsedErrorListener(CouponUsedRequester owner) {
		this.owner = owner;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		// 情報取得に失敗
		Toast.makeText(owner.activity,
				owner.activity.getString(R.string.msg_volley_error),
				Toast.LENGTH_SHORT).show();
	}
}
