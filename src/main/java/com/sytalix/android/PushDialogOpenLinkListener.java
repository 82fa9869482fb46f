/*
 * Handles the dialog's open-link button by reporting the close to the push-dialog activity,
 * opening a URL in whatever app handles viewing it, and then finishing the activity.
 */
package com.sytalix.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * リンクを開くボタンが押された場合に実行されるクラスです。
 * 
 */
final class PushDialogOpenLinkListener implements DialogInterface.OnClickListener {

	/** PushDialogアクティビティです。 */
	final PushDialogActivity activity;
	
	/**
	 * コンストラクタです。
	 * 
	 * @param activity PushDialogアクティビティです。
	 */
	PushDialogOpenLinkListener(
			final PushDialogActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(final DialogInterface dialog, int which) {
		
		this.activity.notifyDialogClosed();
		// The URL is read from the "link" string extra of the intent that started the activity,
		// not from the dialog itself.
		final Intent intent = new Intent(
	    		Intent.ACTION_VIEW,
	    		Uri.parse(this.activity.getIntent().getStringExtra("link")));
    	this.activity.startActivity(intent);
    	this.activity.finish();
	}
}
