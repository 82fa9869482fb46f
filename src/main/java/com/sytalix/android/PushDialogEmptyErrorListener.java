/*
 * Volley error callback that ignores every error: onErrorResponse has an empty body, so a failed
 * request leaves the push-dialog activity and its screen as they were.
 */
package com.sytalix.android;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

/**
 * レスポンスエラーが返ってきた場合の空リスナです。
 * 
 */
final class PushDialogEmptyErrorListener implements ErrorListener {

	/** PushDialogアクティビティです。 */
	final PushDialogActivity activity;
	
	/**
	 * コンストラクタです。
	 * 
	 * @param activity PushDialogアクティビティです。
	 */
	PushDialogEmptyErrorListener(
			final PushDialogActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
