/*
 * Volley success callback that discards the JSON response: onResponse has an empty body, so a
 * completed request changes nothing on the push-dialog activity.
 */
package com.sytalix.android;

import com.android.volley.Response.Listener;

import org.json.JSONObject;

/**
 * レスポンスが返ってきた場合の空リスナです。
 * 
 */
final class PushDialogEmptyResponseListener implements Listener<JSONObject> {

	/** PushDialogアクティビティです。 */
	final PushDialogActivity activity;
	
	/**
	 * コンストラクタです。
	 * 
	 * @param activity PushDialogアクティビティです。
	 */
	PushDialogEmptyResponseListener(
			final PushDialogActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onResponse(JSONObject response) {
	}
}
