package com.sytalix.android.ta00019;

import com.android.volley.aa;
import com.android.volley.u;

/**
 * プッシュ受信に関する通信エラー系リスナクラス
 */
final class PushErrorListener implements u {
	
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

	/**
	 * Errors are dropped: a failed receipt report is not retried or shown.
	 */
	@Override
	public final void a(aa error) {
		
	}
}
