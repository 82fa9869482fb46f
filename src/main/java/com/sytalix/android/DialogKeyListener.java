/*
 * Dialog key listener that returns false for every key, so the dialog's default key handling,
 * including back, still runs.
 */
package com.sytalix.android;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener {

    final CasaWebViewActivity activity;

    DialogKeyListener(CasaWebViewActivity wva) {
        this.activity = wva;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

}
