/*
 * Builds the coupon dialog from its "tid", "ticket_status" and "shopId" arguments. It fills two
 * fixed explanation texts, hides the check area and sets the use button's label. The button's
 * listener reads ticketId and shopId from this fragment to open the confirm dialog, and the cancel
 * listener only closes it.
 */
package com.sytalix.android.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.sytalix.android.ta00019.R;

/**
 * クーポン画面のダイアログ
 */
public final class TicketUseDialog extends DialogFragment {

    // リクエストキュー
    private RequestQueue requestQueue = null;

    /**
     * Package-visible so that TicketUseButtonListener can read it when the button is clicked.
     */
    String ticketId = null;
    private String ticketStatus = null;

    private Button useButton = null;

    String shopId = null;

    private LinearLayout checkLayout = null;
    private TextView use1Text = null;
    private TextView use2Text = null;

    /**
     * Confirms coupon use; the button leads on to TicketConfirmDialog.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        ticketId = args.getString("tid");
        // ticketStatus is dereferenced below, so a missing "ticket_status" argument throws
        // NullPointerException.
        ticketStatus = args.getString("ticket_status");
        shopId = args.getString("shopId");

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ticket_use_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        this.useButton = (Button) dialog.findViewById(R.id.btn_ticket);
        this.checkLayout = (LinearLayout) dialog.findViewById(R.id.check_text);
        this.use1Text = (TextView) dialog.findViewById(R.id.text_use1);
        this.use2Text = (TextView) dialog.findViewById(R.id.text_use2);

        use1Text.setText(R.string.msg_text_ticket_use1);
        use2Text.setText(R.string.msg_text_ticket_use2);
        // The check area is always hidden, so only the two texts and the buttons show.
        checkLayout.setVisibility(View.GONE);

        // ボタン設定
        ticketStatus.equals("use");
        // The label is the same whatever the ticket status is.
        useButton.setText(R.string.msg_btn_ticket_usecheck);

        // ボタンのリスナー設定
        useButton.setOnClickListener(new TicketUseButtonListener(this));
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new TicketUseCancelListener(this));

        return dialog;
    }
}
