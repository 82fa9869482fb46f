/*
 * Volley success callback for the push receipt request; it ignores the response and never uses the
 * stored service reference.
 */
package com.sytalix.android.ta00019;

import com.android.volley.Response;

/**
 *  プッシュ受信に関するレスポンスのリスナ管理
 */
final class PushResponseListener implements Response.Listener {

	/**
	 * IntentService管理クラスの参照
	 */
	final GCMIntentService service;

	/**
	 * コンストラクタ
	 */
	PushResponseListener(GCMIntentService service) {
		this.service = service;
	}

	@Override
	public final void onResponse(Object response) {
			
	}

}
