/*
 * Closes the owning ticket dialog on a cancel tap without sending anything.
 */
package com.sytalix.android.dialog;

import android.view.View;

final class CancelClickListener
  implements View.OnClickListener
{
  final TicketConfirmDialog owner;

  CancelClickListener(TicketConfirmDialog owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view)
  {
    this.owner.dismiss();
  }
}
