package com.sytalix.android.dialog;

import android.view.View;

import com.sytalix.android.WebViewActivity;

final class StampGetCancelListener implements View.OnClickListener {
    final StampGetDialog owner;

    StampGetCancelListener(StampGetDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The value of owner.getActivity() must be a WebViewActivity; any other type throws
        // ClassCastException.
        owner.dismiss();

        WebViewActivity activity = (WebViewActivity) owner.getActivity();
        activity.showStampList();
    }
}
