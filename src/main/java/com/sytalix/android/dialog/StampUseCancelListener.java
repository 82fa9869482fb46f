/*
 * Closes the owning coupon use code dialog when its cancel button is clicked; no request is sent.
 */
package com.sytalix.android.dialog;

import android.view.View;

final class StampUseCancelListener implements View.OnClickListener {
    final StampUseCodeDialog owner;

    StampUseCancelListener(StampUseCodeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
