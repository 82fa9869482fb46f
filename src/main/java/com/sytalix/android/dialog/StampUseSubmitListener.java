/*
 * Handles the OK button of the use code dialog. Unless an error toast is still showing, it trims
 * the entered code, shows the loading dialog and sends the code through StampCodeRequest.
 */
package com.sytalix.android.dialog;

import android.net.Uri;
import android.view.View;

import com.sytalix.android.api.StampCodeRequest;

final class StampUseSubmitListener implements View.OnClickListener {
    final StampUseCodeDialog owner;

    StampUseSubmitListener(StampUseCodeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.requesting) {
            return;
        }

        // テキストボックスからコードを取得
        String code = owner.codeInput.getText().toString().trim();

        // 利用コードでリクエストを発行
        // プログレスダイアログの開始
        owner.loadingDialog.show();

        StampCodeRequest request = new StampCodeRequest(owner, owner.requestQueue, owner.shopId);
        // Unlike the auth submit listener, this sends the code even when it is empty.
        request.requestStampUseWithCode(owner.ticketStatus, owner.tid, Uri.encode(code));
    }
}
