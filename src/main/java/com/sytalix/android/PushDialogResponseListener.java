/*
 * Volley success callback for the push-dialog request. It closes the loading dialog and checks the
 * JSON status code. On "000" it swaps in the push-dialog layout, fills in the shop name and send
 * date, and loads the response's link in a WebView. Any other status, or any exception while
 * reading the JSON or building the views, finishes the activity. Links tapped in the page go
 * through PushDialogWebViewClient, which reaches the activity through this listener.
 */
package com.sytalix.android;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.Response.Listener;
import com.sytalix.android.common.AppPrefs;
import com.sytalix.android.common.StringUtils;
import com.sytalix.android.progress.LoadingDialog;
import com.sytalix.android.ta00019.R;

import org.json.JSONObject;

/**
 * リクエストレスポンス時に実行されるリスナです。
 * 
 */
final class PushDialogResponseListener implements Listener<JSONObject> {

	/** PushDialogアクティビティです。 */
	final PushDialogActivity activity;
	
	/** 進捗状況ダイアログです。 */
	final LoadingDialog loadingDialog;

	/**
	 * コンストラクタです。
	 * 
	 * @param activity PushDialogアクティビティです。
	 * @param loadingDialog 進捗状況ダイアログです。
	 */
	PushDialogResponseListener(
			final PushDialogActivity activity,
			final LoadingDialog loadingDialog) {
		this.activity = activity;
		this.loadingDialog = loadingDialog;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onResponse(JSONObject json) {
		
		// Dismissing first means the spinner is gone whether the response leads to content or to
		// finish.
		if (this.loadingDialog.isShowing()) {
			this.loadingDialog.dismiss();
		}
		
		FrameLayout layMain = 
				(FrameLayout) this.activity.findViewById(R.id.layMain);
		layMain.setVisibility(View.VISIBLE);
		
		try {
			
			// Any status other than "000" closes the activity without showing anything.
			if(!"000".equals(json.getString("statusCode"))) {
				this.activity.finish();
				return;
			}
			
			// setContentView inflates new views, so every view below is looked up after this call,
			// including layMain again, because the reference taken above belongs to the earlier
			// layout.
			this.activity.setContentView(R.layout.activity_push_dialog);
			// getString throws when "contents_type" is missing, and that lands in the catch below,
			// which finishes the activity.
			this.activity.contentsType = json.getString("contents_type");
			
			TextView txtShopName = 
					(TextView) this.activity.findViewById(R.id.txtShopName);
			txtShopName.setText(json.getString("shop_name"));
		
			TextView txtSendDate = 
					(TextView) this.activity.findViewById(R.id.txtSendDate);
			txtSendDate.setText(json.getString("send_date"));
			
			layMain = (FrameLayout) this.activity.findViewById(R.id.layMain);
			layMain.setVisibility(View.VISIBLE);
			
	    	WebView webView = (WebView) this.activity.findViewById(R.id.webView);
			// The client receives this listener, not the activity, and reaches the activity
			// through the listener's field.
			webView.setWebViewClient(new PushDialogWebViewClient(this));
			
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setPluginsEnabled(true);
			webView.getSettings().setSaveFormData(true);

			String userAgent = AppPrefs.getUserAgent(
					this.activity.getApplicationContext());
			webView.getSettings().setUserAgentString(userAgent);

			webView.loadUrl(StringUtils.nullToEmpty(json.getString("link")));
			
		} catch(Exception e) {
			// Any failure here, such as a missing JSON key, ends the activity instead of leaving a
			// partly filled screen.
			e.printStackTrace();
			this.activity.finish();
		}
	}
	
}
