package com.sytalix.android;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

/**
 * ユーザー認証リクエストがエラーだった場合に
 * 実行されるリスナークラスです。
 * 
 */
final class SplashErrorListener implements ErrorListener {

	/** スプラッシュアクティビティです。 */
	final SplashActivity activity;
	
	/**
	 * コンストラクタです。
	 * 
	 * @param activity スプラッシュアクティビティです。
	 */
	SplashErrorListener(final SplashActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		error.printStackTrace();
	}
}
