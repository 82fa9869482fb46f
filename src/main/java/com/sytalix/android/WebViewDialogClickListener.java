/*
 * Dialog button handler that calls checkNetworkConnection on the held WebViewActivity, whichever
 * button is pressed.
 */
package com.sytalix.android;

import android.content.DialogInterface;

final class WebViewDialogClickListener implements
        DialogInterface.OnClickListener {

    final WebViewActivity activity;

    WebViewDialogClickListener(WebViewActivity wva) {
        this.activity = wva;
    }

    @Override
    public final void onClick(DialogInterface di, int which) {
        activity.checkNetworkConnection();
    }

}
