/*
 * Holds the WebViewActivity it was created for, and takes no action of its own when a dialog
 * button is clicked.
 */
package com.sytalix.android;

import android.content.DialogInterface;

final class GpsDialogClickListener
   implements DialogInterface.OnClickListener
{
    final WebViewActivity activity;

    GpsDialogClickListener(WebViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i)
    {
    }
}
