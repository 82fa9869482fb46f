/*
 * Key handler for dialogs on the top activity; onKey returns false for every key, so no event is
 * consumed and each one, Back included, gets the dialog's default handling.
 */
package com.sytalix.android;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class TopDialogKeyListener
   implements DialogInterface.OnKeyListener
{
    final TopWebViewActivity activity;

    TopDialogKeyListener(TopWebViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent)
    {
        return false;
    }
}
