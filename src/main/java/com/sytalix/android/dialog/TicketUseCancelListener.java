/*
 * Closes the owning coupon dialog when its cancel button is clicked; nothing else happens.
 */
package com.sytalix.android.dialog;

import android.view.View;

final class TicketUseCancelListener implements View.OnClickListener {
    final TicketUseDialog owner;

    TicketUseCancelListener(TicketUseDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
