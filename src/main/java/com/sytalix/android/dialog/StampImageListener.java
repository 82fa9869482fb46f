package com.sytalix.android.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Shows the stamp image and hides the progress bar once a bitmap is present.
 */
final class StampImageListener implements ImageLoader.ImageListener {
    final StampGetDialog owner;
    final ImageView imageView;
    final ProgressBar progressBar;

    StampImageListener(StampGetDialog owner, ImageView imageView, ProgressBar progressBar) {
        this.owner = owner;
        this.imageView = imageView;
        this.progressBar = progressBar;
    }

    /**
     * Errors are ignored, so the progress bar keeps showing and the image stays empty.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // ImageLoader calls back immediately with a null bitmap on a cache miss; the image comes
        // in a later call.
        if (response.getBitmap() != null) {
            this.imageView.setImageBitmap(response.getBitmap());
            if (this.progressBar != null) {
                this.progressBar.setVisibility(View.GONE);
            }
        }
    }
}
