/*
 * Volley error callback that makes the given toggle button clickable again when a request fails,
 * so the user can press it once more; it keeps the activity alongside the button.
 */
package com.sytalix.android;

import android.widget.ToggleButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ToggleEnableListener
   implements Response.ErrorListener
{
    final WebViewActivity activity;
    final ToggleButton toggleButton;

    ToggleEnableListener(WebViewActivity activity, ToggleButton toggle)
    {
        this.activity = activity;
        this.toggleButton = toggle;
    }

    @Override
    public final void onErrorResponse(VolleyError error)
    {
        // Just re-enable toggle button
        toggleButton.setClickable(true);
    }
}
