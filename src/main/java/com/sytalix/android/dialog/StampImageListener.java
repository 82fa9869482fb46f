/*
 * Receives the stamp image result from Volley's ImageLoader for StampGetDialog. On success it puts
 * the bitmap into the image view; in both outcomes it hides the progress bar.
 */
package com.sytalix.android.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.sytalix.android.ta00019.R;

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
     * On an error the progress bar is hidden and the failure toasted; the image stays empty.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // progressBar is checked for null before use, both here and in onResponse.
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }
        Toast.makeText(owner.getActivity(), owner.getString(R.string.msg_volley_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // When the image is not cached, Volley first calls this with isImmediate true and a null
        // bitmap. Skipping that call keeps the progress bar visible until the real bitmap arrives.
        if (response.getBitmap() != null) {
            this.imageView.setImageBitmap(response.getBitmap());
            if (this.progressBar != null) {
                this.progressBar.setVisibility(View.GONE);
            }
        }
    }
}
