/*
 * Reads the ticket dialog's fields directly. For "use" it passes shop id, ticket id and status to
 * a StampUseCodeDialog; any other status goes to StampUseRequest with the dialog as owner.
 */
package com.sytalix.android.dialog;

import android.os.Bundle;
import android.view.View;

import com.sytalix.android.api.StampUseRequest;

final class ConfirmClickListener
  implements View.OnClickListener
{
  final TicketConfirmDialog owner;

  ConfirmClickListener(TicketConfirmDialog owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view)
  {
    // Using a ticket asks for a code first, deleting is sent right away
    if (this.owner.ticketStatus.equals("use"))
    {
      this.owner.dismiss();
      Bundle bundle = new Bundle();
      bundle.putString("shopId", this.owner.shopId);
      bundle.putString("tid", this.owner.ticketId);
      bundle.putString("ticket_status", "use");
      StampUseCodeDialog codeDialog = new StampUseCodeDialog();
      codeDialog.setArguments(bundle);
      codeDialog.show(this.owner.getActivity().getSupportFragmentManager(), "dialog");
      return;
    }
    // The button is disabled before sending, so further taps send no more requests.
    this.owner.useButton.setEnabled(false);
    new StampUseRequest(this.owner, this.owner.requestQueue, this.owner.shopId).requestStampUse(this.owner.ticketStatus, this.owner.ticketId);
  }
}
