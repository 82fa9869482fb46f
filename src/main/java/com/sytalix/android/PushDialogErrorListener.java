/*
 * Volley error callback for the push-dialog request that only closes the loading dialog given at
 * construction; the activity is neither finished nor shown any error message.
 */
package com.sytalix.android;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.sytalix.android.progress.LoadingDialog;

/**
 * リクエストエラー時に実行されるクラスです。
 * 
 */
final class PushDialogErrorListener implements ErrorListener {

	/** PushDialogアクティビティです。 */
	final PushDialogActivity activity;
	
	/** 進捗状況ダイアログです。 */
	final LoadingDialog loadingDialog;
	
	/**
	 * コンストラクタです。
	 * 
	 * @param activity PushDialogアクティビティです。
	 * @param loadingDialog 進捗状況ダイアログです。
	 */
	PushDialogErrorListener(
			final PushDialogActivity activity,
			final LoadingDialog loadingDialog) {
		this.activity = activity;
		this.loadingDialog = loadingDialog;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		// Checking isShowing first means dismiss runs only when the dialog is actually on screen.
		if (this.loadingDialog.isShowing()) {
			this.loadingDialog.dismiss();
		}
	}
}
