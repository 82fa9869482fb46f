/*
 * Key handler for dialogs on WebViewActivity that consumes nothing: returning false for every key
 * leaves Back and all other keys to the dialog's default handling.
 */
package com.sytalix.android;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class WebViewDialogKeyListener
   implements DialogInterface.OnKeyListener
{
    final WebViewActivity activity;

    WebViewDialogKeyListener(WebViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        return false;
    }
}
