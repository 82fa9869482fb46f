/*
 * Shows a dialog where the user enters an auth code for a shop. StampAuthSubmitListener sends the
 * code, and the result comes back through onAuthResult. The fragment owns a Volley queue, created
 * in onCreateDialog and stopped in onDestroy, and a non-cancelable loading dialog shown while a
 * request runs. On success it closes and opens StampGetDialog with the returned image URL. On an
 * error it shows a toast, and the requesting flag blocks further submissions until
 * ToastFrameLayout clears it when the toast leaves the window.
 */
package com.sytalix.android.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.sytalix.android.progress.LoadingDialog;
import com.sytalix.android.ta00019.R;

public final class StampAuthDialog extends DialogFragment {

    // テキスト項目
    EditText codeText = null;

    // リクエストキュー
    RequestQueue requestQueue = null;

    private Button okButton = null;

    // プログレスダイアログ
    public LoadingDialog loadingDialog = null;

    // トースト表示中かどうかのフラグ
    boolean requesting = false;

    /**
     * Read from the "shopId" argument. If no arguments were set before showing, onCreateDialog
     * throws NullPointerException.
     */
    String shopId = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Created only when absent, so a queue from an earlier build of this fragment is reused.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        Bundle args = getArguments();
        shopId = args.getString("shopId");

        this.loadingDialog = new LoadingDialog(getActivity());
        this.loadingDialog.setCancelable(false);

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.stamp_auth_dialog);
        // A transparent window background leaves only the layout's own drawing visible around the
        // content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        this.codeText = (EditText) dialog.findViewById(R.id.codeText);
        this.okButton = (Button) dialog.findViewById(R.id.btn_ok);

        this.okButton.setOnClickListener(new StampAuthSubmitListener(this));
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new StampAuthCancelListener(this));

        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers when the fragment is destroyed, so requests still waiting
        // in it are not processed further.
        requestQueue.stop();
    }

    /**
     * 認証コードの認証結果を受け取る。
     *
     * @param result  認証コードにエラーがない場合は"000"、それ以外はエラーコードが渡される。
     * @param stampUrl スタンプ画像のURL
     * @param errmsg  エラーコード"701"の場合のメッセージ
     */
    public void onAuthResult(final String result, final String stampUrl, final String errmsg) {

        // Checked first so that every result path, success or error, removes the loading dialog
        // that the submit listener showed.
        if (loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }

        // On "000", the image URL is passed to StampGetDialog under the key "stampUrl".
        if ("000".equals(result)) {
            dismiss();

            // スタンプ取得ダイアログを表示
            Bundle params = new Bundle();
            params.putString("stampUrl", stampUrl);

            FragmentManager fm = getActivity().getSupportFragmentManager();
            StampGetDialog getStampDialog = new StampGetDialog();
            getStampDialog.setArguments(params);
            getStampDialog.show(fm, "getstamp");

            return;
        }

        String errorMessage = null;
        // 401 skips dismiss(), unlike 501, 601 and 701. Any other code is shown with the error prefix.
        if ("401".equals(result)) {
            errorMessage = this.getString(R.string.msg_auth_code_valid);
        } else if ("501".equals(result)) {
            this.dismiss();
            errorMessage = this.getString(R.string.msg_auth_code_end);
        } else if ("601".equals(result)) {
            this.dismiss();
            errorMessage = this.getString(R.string.msg_error_auth_lock);
        } else if ("701".equals(result)) {
            this.dismiss();
            errorMessage = errmsg;
        } else {
            errorMessage = "エラー: " + result;
        }

        // For example, a result of "999" matches no branch above and becomes the text "エラー: 999".
        final Toast toast = Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG);

        // トースト表示が終了したタイミングで、requesting=falseにするため、
        // 一次的なオブジェクトを作成し追加している
        new ToastFrameLayout(this, getActivity(), toast);
        // If a toast from an earlier result is still on screen, the new one is built but not
        // shown, so at most one error toast is visible. requesting stays true until that toast's
        // view detaches.
        if (this.requesting == false) {
            toast.show();
            this.requesting = true;
        }

    }

}
