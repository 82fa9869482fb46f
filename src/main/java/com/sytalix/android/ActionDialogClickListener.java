/*
 * Dialog button handler that, whichever button is pressed, builds a stamp-reset request from the
 * activity's request queue and shop id and sends it through resetStamp.
 */
package com.sytalix.android;

import android.content.DialogInterface;

import com.sytalix.android.api.StampResetRequester;

final class ActionDialogClickListener implements
        DialogInterface.OnClickListener {

    final WebViewActivity activity;

    ActionDialogClickListener(WebViewActivity wva) {
        this.activity = wva;
    }

    @Override
    public final void onClick(DialogInterface di, int which) {
        StampResetRequester request = new StampResetRequester(activity,
                 activity.requestQueue, activity.shopId);
        request.resetStamp();
    }

}
