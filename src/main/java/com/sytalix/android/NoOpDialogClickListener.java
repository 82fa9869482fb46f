/*
 * Dialog click handler with an empty body, for buttons whose press should trigger no app action.
 */
package com.sytalix.android;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener{

	final CasaWebViewActivity activity;
	
    NoOpDialogClickListener(CasaWebViewActivity wva) {
        this.activity = wva;
    }
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	            // 何もしない
	}
}
