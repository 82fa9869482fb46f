/*
 * Shows the image of a newly obtained stamp. onCreateDialog reads the "stampUrl" argument, which
 * StampAuthDialog sets on success. It loads that image with a Volley ImageLoader, and
 * StampImageListener replaces the progress bar with the bitmap. The cancel button is handled by
 * StampGetCancelListener.
 */
package com.sytalix.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.sytalix.android.common.BitmapCache;
import com.sytalix.android.ta00019.R;

/**
 * スタンプ取得ダイアログ
 */
public final class StampGetDialog extends DialogFragment {

    private RequestQueue queue = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle params = getArguments();
        // A missing argument bundle throws NullPointerException here.
        final String stampUrl = params.getString("stampUrl");

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.stamp_get_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // A new queue and a new cache are created each time the dialog is built, separate from the
        // auth dialog's queue; onDestroy stops the queue.
        queue = Volley.newRequestQueue(getActivity());
        ImageLoader loader = new ImageLoader(queue, new BitmapCache());

        ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progress_bar);
        ImageView stampImageView = (ImageView) dialog.findViewById(R.id.stampImg);

        // ImageLoader may call the listener at once with an empty container and again when the
        // download finishes. StampImageListener acts only once a bitmap is present.
        loader.get(
                stampUrl,
                new StampImageListener(this, stampImageView, progressBar)
        );

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new StampGetCancelListener(this));
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops this dialog's own queue so its image request is not processed after the fragment
        // is gone.
        queue.stop();
    }

}
