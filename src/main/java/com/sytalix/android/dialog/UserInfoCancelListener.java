/*
 * Closes the user info dialog when its cancel button is clicked, without saving or sending
 * anything.
 */
package com.sytalix.android.dialog;

import android.view.View;

final class UserInfoCancelListener implements View.OnClickListener {
    final UserInfoDialog owner;

    UserInfoCancelListener(UserInfoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
