/*
 * Volley error callback for the push receipt request; it keeps the service reference but does
 * nothing on error, so this listener neither retries nor logs a failed report.
 */
package com.sytalix.android.ta00019;

import com.android.volley.VolleyError;
import com.android.volley.Response;

/**
 * プッシュ受信に関する通信エラー系リスナクラス
 */
final class PushErrorListener implements Response.ErrorListener {
	
	/**
	 * IntentService管理クラスの参照
	 */
	final GCMIntentService service;
	
	/**
	 * コンストラクタ
	 */
	PushErrorListener(GCMIntentService service) {
		this.service = service;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		
	}
}
