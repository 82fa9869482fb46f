/*
 * Volley error callback for the user-authentication request. It prints the error's stack trace and
 * shows the long "msg_volley_error" toast, leaving the splash activity open with no retry and no
 * navigation.
 */
package com.sytalix.android;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.sytalix.android.ta00019.R;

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
		// The message text comes from the activity's resources, while the toast is tied to the
		// application context.
		Toast.makeText(this.activity.getApplicationContext(),
				this.activity.getString(R.string.msg_volley_error), Toast.LENGTH_LONG).show();
	}
}
