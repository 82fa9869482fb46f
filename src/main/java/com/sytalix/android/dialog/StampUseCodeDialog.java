/*
 * Shows a dialog for entering a use code for one ticket. StampUseSubmitListener sends the code
 * with the ticket id and status taken from the arguments, and the result comes back through
 * onResult. Like StampAuthDialog, it keeps its own Volley queue, a non-cancelable loading dialog
 * and a requesting flag. StampUseToastFrameLayout clears that flag when an error toast leaves the
 * window. A "000" result closes the dialog and has the WebViewActivity show the completion screen.
 */
package com.sytalix.android.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.sytalix.android.WebViewActivity;
import com.sytalix.android.progress.LoadingDialog;
import com.sytalix.android.ta00019.R;

/**
 * クーポン利用コード入力画面のダイアログ
 */
public final class StampUseCodeDialog extends DialogFragment {

    // テキスト項目
    EditText codeInput = null;

    // リクエストキュー
    RequestQueue requestQueue = null;

    String tid = null;
    /**
     * Sent with the request. When it equals "delete", a deletion toast is added on success. It
     * must not be null, because onResult calls equals on it.
     */
    String ticketStatus = null;

    private Button okButton = null;

    String shopId = null;

    private LinearLayout checkLayout = null;
    private TextView infoText = null;

    // トースト表示中かどうかのフラグ
    boolean requesting = false;

    // プログレスダイアログ
    public LoadingDialog loadingDialog = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        Bundle args = getArguments();
        // Expects the arguments "tid", "ticket_status" and "shopId"; the submit listener passes
        // each one unchanged to StampCodeRequest.
        tid = args.getString("tid");
        ticketStatus = args.getString("ticket_status");
        shopId = args.getString("shopId");

        this.loadingDialog = new LoadingDialog(getActivity());
        this.loadingDialog.setCancelable(false);

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.stamp_use_code_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        this.codeInput = (EditText) dialog.findViewById(R.id.codeText);

        this.okButton = (Button) dialog.findViewById(R.id.btn_ok);
        this.okButton.setOnClickListener(new StampUseSubmitListener(this));

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new StampUseCancelListener(this));
        return dialog;
    }

    /**
     * 認証コードの認証結果を受け取る。
     *
     * @param result 認証コードにエラーがない場合は"000"、それ以外はエラーコードが渡される。
     */
    public void onResult(final String result) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        String errorMessage = null;
        // Codes other than "000" and "301" only close the loading dialog. No message is shown and
        // this dialog stays open.
        if ("000".equals(result)) {
            dismiss();
            if (ticketStatus.equals("delete")) {
                Toast.makeText(getActivity(), "削除しました。", Toast.LENGTH_LONG).show();
            }
            // The host activity must be a WebViewActivity, or this cast throws ClassCastException.
            WebViewActivity activity = (WebViewActivity) getActivity();

            activity.showStampComplete();
        } else {
            if ("301".equals(result)) {
                errorMessage = this.getString(R.string.msg_auth_code_valid);

                // Toast表示
                final Toast toast = Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG);
                // トースト表示が終了したタイミングで、requesting=falseにするため、
                // 一次的なオブジェクトを作成し追加している
                new StampUseToastFrameLayout(this, getActivity(), toast);
                // Only one error toast is shown at a time. The flag also blocks new submissions
                // until the toast's view detaches.
                if (requesting == false) {
                    toast.show();
                    requesting = true;
                }
            }
        }
    }
}
