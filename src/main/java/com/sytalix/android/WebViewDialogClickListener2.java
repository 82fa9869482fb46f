package com.sytalix.android;

import android.content.DialogInterface;

final class WebViewDialogClickListener2
   implements DialogInterface.OnClickListener
{
    final WebViewActivity activity;

    WebViewDialogClickListener2(WebViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i)
    {
    }
}
