/*
 * Stores the given WebViewActivity and declares no methods of its own.
 */
package com.sytalix.android;

final class WebViewMapListenerA implements com.google.android.gms.maps.h {

    final WebViewActivity activity;

    WebViewMapListenerA(WebViewActivity wva) {
        this.activity = wva;
    }
}
