/*
 * Like WebViewMapListenerA, it only stores the given WebViewActivity and adds no methods.
 */
package com.sytalix.android;

final class WebViewMapListenerB implements
        com.google.android.gms.maps.i {

    final WebViewActivity activity;

    WebViewMapListenerB(WebViewActivity wva) {
        this.activity = wva;
    }

}
