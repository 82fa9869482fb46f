/*
 * Handles a dialog button press by telling the push-dialog activity that the dialog closed, then
 * finishing that activity.
 */
package com.sytalix.android;

import android.content.DialogInterface;

/**
 * 閉じるボタンが押された場合に実行されるクラスです。
 * 
 */
final class PushDialogCloseListener implements DialogInterface.OnClickListener {

	/** PushDialogアクティビティです。 */
	final PushDialogActivity activity;
	
	/**
	 * コンストラクタです。
	 * 
	 * @param activity PushDialogアクティビティです。
	 */
	PushDialogCloseListener(final PushDialogActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
        
        // The close notice is sent before finish, so the activity handles it before it begins
        // finishing.
        this.activity.notifyDialogClosed();
		this.activity.finish();
	}
}
