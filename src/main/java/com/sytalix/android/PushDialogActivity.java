/*
 * Displays a pushed notification. An SNS contents_type gets an alert with open-link and close
 * buttons, and the window has no content view. Any other type, a missing one included, shows the
 * layout and a loading dialog, then requests the push detail with the read action. The loading
 * dialog is passed to both the response and error listeners. notifyDialogClosed reports the read
 * action to the push server through the same queue.
 */
package com.sytalix.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Window;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.sytalix.android.common.AppPrefs;
import com.sytalix.android.common.DebugLog;
import com.sytalix.android.common.StringUtils;
import com.sytalix.android.progress.LoadingDialog;
import com.sytalix.android.ta00019.R;

/**
 * プッシュ通知の内容を表示するアクティビティです。
 * SNSの通知はダイアログで、それ以外はプッシュ詳細のページで表示します。
 */
public class PushDialogActivity extends Activity {

	/** コンテンツタイプです。 */
	String contentsType = null;

	private RequestQueue requestQueue = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Built before the branch so notifyDialogClosed has a queue on either path.
		requestQueue = Volley.newRequestQueue(getApplicationContext());
		// A missing extra becomes empty, so the equals check can't throw and the detail path is
		// taken.
		contentsType = StringUtils.nullToEmpty(getIntent().getStringExtra("contents_type"));

		if (contentsType.equals("SNS")) {
			new AlertDialog.Builder(this)
					.setTitle(getIntent().getStringExtra("title"))
					.setPositiveButton(getString(R.string.button_open_link), new PushDialogOpenLinkListener(this))
					.setNegativeButton(getString(R.string.button_close), new PushDialogCloseListener(this))
					.show();
			// Stops here so the SNS path neither sets a layout nor sends the detail request.
			return;
		}

		setContentView(R.layout.activity_push_dialog);
		LoadingDialog loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		// Only the user agent is URL-encoded; the uuid and push_key go into the query as given.
		String url = String.format("http://api.service.example/api/push/detail?key=YOUR_API_KEY&uid=%1$s&ua=%2$s&pk=%3$s&act=%4$s",
				AppPrefs.getUuid(getApplicationContext()),
				StringUtils.urlEncode(AppPrefs.getUserAgent(getApplicationContext())),
				getIntent().getStringExtra("push_key"), "read");
		DebugLog.log(this, "API_URL_PUSH_DETAIL", url);
		requestQueue.add(new JsonObjectRequest(url, null,
				new PushDialogResponseListener(this, loadingDialog),
				new PushDialogErrorListener(this, loadingDialog)));
	}

	/**
	 * プッシュ通知を既読にしたことをプッシュサーバへ通知します。
	 */
	final void notifyDialogClosed() {
		String url = String.format("http://sp.push-server.example/api/push?key=YOUR_API_KEY&uid=%1$s&ua=%2$s&pk=%3$s&act=%4$s",
				AppPrefs.getUuid(getApplicationContext()),
				StringUtils.urlEncode(AppPrefs.getUserAgent(getApplicationContext())),
				getIntent().getStringExtra("push_key"), "read");
		DebugLog.log(this, "API_URL_PUSH", url);
		requestQueue.add(new JsonObjectRequest(url, null,
				new PushDialogEmptyResponseListener(this),
				new PushDialogEmptyErrorListener(this)));
	}
}
