/*
 * Handles the OK button of the stamp auth dialog. It trims the entered code and rejects an empty
 * one with a short toast. Otherwise it shows the loading dialog and sends the URL-encoded code
 * through StampAuthRequester, using the dialog's queue and shop id.
 */
package com.sytalix.android.dialog;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.sytalix.android.api.StampAuthRequester;
import com.sytalix.android.ta00019.R;

final class StampAuthSubmitListener implements View.OnClickListener {
    final StampAuthDialog owner;

    StampAuthSubmitListener(StampAuthDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while an error toast from the previous result is still showing.
        if (owner.requesting) {
            return;
        }
        String code = owner.codeText.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(owner.getActivity(), owner.getString(R.string.msg_auth_code_empty), Toast.LENGTH_SHORT).show();
        } else {
            this.owner.loadingDialog.show();
            StampAuthRequester request = new StampAuthRequester(owner, owner.requestQueue, owner.shopId);
            request.requestStampAuth(Uri.encode(code));
        }
    }
}
