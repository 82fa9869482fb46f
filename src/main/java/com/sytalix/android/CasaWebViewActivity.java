/*
 * Shows a title-less activity whose whole content is a web view. The web view loads the URL from
 * the couponland_url extra, with JavaScript enabled and the user agent stored in AppPrefs, and it
 * uses a CasaWebViewClient that gets a new LoadingDialog. The network alert and the inline error
 * page are final protected helpers for other code to call.
 */
package com.sytalix.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.sytalix.android.common.AppPrefs;
import com.sytalix.android.progress.LoadingDialog;
import com.sytalix.android.ta00019.R;

/**
 * アプリ内ブラウザです。couponland_url のページを表示します。
 */
public class CasaWebViewActivity extends Activity {

	private WebView webView;
	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features can't be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		webView = new WebView(this);
		setContentView(webView);
		webView.setWebViewClient(new CasaWebViewClient(this, new LoadingDialog(this)));
		webView.getSettings().setUserAgentString(AppPrefs.getUserAgent(getApplicationContext()));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(getIntent().getStringExtra("couponland_url"));
	}

	/**
	 * ネットワークが接続されていない場合はダイアログを表示します。
	 */
	protected final void showNetworkDialog() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			// Closes any alert still showing, so repeated calls leave one dialog on screen and the
			// field points at the latest.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = new AlertDialog.Builder(this).create();
			dialog.setTitle(getString(R.string.msg_network_check_title));
			dialog.setMessage(getString(R.string.msg_network_check_message));
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.button_ok), new NoOpDialogClickListener(this));
			dialog.setOnKeyListener(new DialogKeyListener(this));
			dialog.show();
		}
	}

	/**
	 * 読み込めなかったページの代わりにエラーページを表示します。
	 */
	protected final void showErrorPage() {
		// Loads the message as an inline HTML page with no base URL and no history URL.
		webView.loadDataWithBaseURL(null, "<html><body>" + getString(R.string.msg_error_page) + "</body></html>",
				"text/html", "UTF-8", null);
	}
}
