/*
 * Drives a WebView for CasaWebViewActivity. It shows the loading dialog when a page starts and
 * dismisses it when the page finishes. On a load error it asks the activity to show its network
 * dialog and then its error page. Link navigations are loaded in the same WebView.
 */
package com.sytalix.android;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sytalix.android.progress.LoadingDialog;

/**
 * webviewの制御を行う
 */
final class CasaWebViewClient extends WebViewClient {

    final CasaWebViewActivity activity;
    final LoadingDialog progressDialog;

    CasaWebViewClient(CasaWebViewActivity wva, LoadingDialog progressDialog) {
        super();
        activity = wva;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        progressDialog.show();
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The dialog is dismissed only while showing, so a finish without a matching start leaves
        // it untouched.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        activity.showNetworkDialog();
        activity.showErrorPage();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // Loading the URL here and returning true tells WebView the navigation is handled, so no
        // external browser is opened.
        view.loadUrl(url);
        return true;
    }
}
