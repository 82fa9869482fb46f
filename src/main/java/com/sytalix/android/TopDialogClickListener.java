/*
 * Dialog button handler for the top activity; onClick has an empty body, so a press changes no app
 * state here.
 */
package com.sytalix.android;

import android.content.DialogInterface;

final class TopDialogClickListener
   implements DialogInterface.OnClickListener
{
    final TopWebViewActivity activity;

    TopDialogClickListener(TopWebViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
    }
}
