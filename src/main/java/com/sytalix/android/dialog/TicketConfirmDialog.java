/*
 * Builds a confirmation dialog for a ticket from the fragment arguments, with one layout serving
 * both use and delete. The confirm listener reads ticketId, ticketStatus, shopId, requestQueue and
 * useButton straight from this fragment, so onCreateDialog must have set them before any tap.
 * onTicketProcessed is the completion step, which hands control back to the hosting activity.
 */
package com.sytalix.android.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.Volley;
import com.sytalix.android.WebViewActivity;
import com.sytalix.android.ta00019.R;

public final class TicketConfirmDialog extends android.support.v4.app.DialogFragment
{
  private LinearLayout checkTextLayout = null;
  String ticketId = null;
  String ticketStatus = null;
  private TextView useText = null;
  Button useButton = null;
  String shopId = null;
  com.android.volley.RequestQueue requestQueue = null;

  /**
   * A toast appears only for status exactly "delete". The host must be a WebViewActivity, or the
   * cast throws.
   */
  public final void onTicketProcessed()
  {
    dismiss();
    if (this.ticketStatus.equals("delete"))
      Toast.makeText(getActivity(), "削除しました。", Toast.LENGTH_LONG).show();
    ((WebViewActivity)getActivity()).showStampComplete();
  }

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState)
  {
    // The queue is created once per fragment instance and then reused.
    if (this.requestQueue == null)
      this.requestQueue = Volley.newRequestQueue(getActivity());
    // The arguments must contain ticket_status, since it is compared with equals below; a missing
    // tid or shopId is simply null.
    Bundle bundle = getArguments();
    this.ticketId = bundle.getString("tid");
    this.ticketStatus = bundle.getString("ticket_status");
    this.shopId = bundle.getString("shopId");
    Dialog dialog = new Dialog(getActivity());
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.ticket_use_dialog);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    this.useButton = ((Button)dialog.findViewById(R.id.btn_ticket));
    this.checkTextLayout = ((LinearLayout)dialog.findViewById(R.id.check_text));
    // The same dialog serves both using and deleting a ticket
    if (this.ticketStatus.equals("use"))
    {
      this.checkTextLayout.setVisibility(View.VISIBLE);
      this.useButton.setText(R.string.msg_btn_ticket_use);
    }
    else
    {
      // Any status other than "use" gets the delete wording.
      this.checkTextLayout.setVisibility(View.GONE);
      this.useText = ((TextView)dialog.findViewById(R.id.text_use1));
      this.useText.setText(R.string.msg_text_ticket_delete1);
      this.useButton.setText(R.string.msg_btn_ticket_del);
    }
    this.useButton.setOnClickListener(new ConfirmClickListener(this));
    dialog.findViewById(R.id.btn_cancel).setOnClickListener(new CancelClickListener(this));
    return dialog;
  }
}
