/*
 * Wraps a toast's view so that StampAuthDialog learns when the toast is gone. The toast displays
 * this layout, and when the layout detaches from the window the dialog's requesting flag is
 * cleared.
 */
package com.sytalix.android.dialog;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.Toast;

final class ToastFrameLayout extends FrameLayout {
    final StampAuthDialog owner;
    final Toast toast;

    ToastFrameLayout(StampAuthDialog owner, Context context, Toast toast) {
        super(context);
        this.owner = owner;
        this.toast = toast;
        addView(this.toast.getView());
        this.toast.setView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.owner.requesting = false;
    }
}
