/*
 * Click handler that finishes the held ModelChangeActivity, behaving the same as
 * CloseClickListener.
 */
package com.sytalix.android;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

	final ModelChangeActivity activity;

    FinishClickListener(ModelChangeActivity mca) {
        this.activity = mca;
        }

    @Override
    public final void onClick(View v) {
    	activity.finish();
    }
}
