/*
 * Closes the owning stamp auth dialog when its cancel button is clicked, without sending any
 * request.
 */
package com.sytalix.android.dialog;

import android.view.View;

final class StampAuthCancelListener implements View.OnClickListener {
    final StampAuthDialog owner;

    StampAuthCancelListener(StampAuthDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
