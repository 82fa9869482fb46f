/*
 * Button handler that closes ModelChangeActivity by calling finish on it, whichever view was
 * clicked.
 */
package com.sytalix.android;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    final ModelChangeActivity activity;

    CloseClickListener(ModelChangeActivity mca) {
        this.activity = mca;
        }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
