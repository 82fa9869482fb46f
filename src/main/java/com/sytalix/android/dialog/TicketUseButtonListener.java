/*
 * Closes the coupon dialog and opens TicketConfirmDialog. It passes the shop id and ticket id
 * under the keys "shopId" and "tid", with a status under "ticket_status".
 */
package com.sytalix.android.dialog;

import android.os.Bundle;
import android.view.View;

/**
 * Opens the confirm step with the current shop and ticket.
 */
final class TicketUseButtonListener implements View.OnClickListener {
    final TicketUseDialog owner;

    TicketUseButtonListener(TicketUseDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        owner.dismiss();

        Bundle params = new Bundle();
        params.putString("shopId", owner.shopId);
        params.putString("tid", owner.ticketId);
        // The status is always "use" here, whatever status TicketUseDialog received.
        params.putString("ticket_status", "use");

        TicketConfirmDialog confirmDialog = new TicketConfirmDialog();
        confirmDialog.setArguments(params);
        confirmDialog.show(owner.getActivity().getSupportFragmentManager(), "dialog");
    }
}
