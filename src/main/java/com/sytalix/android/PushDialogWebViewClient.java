package com.sytalix.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sytalix.android.common.AppPrefs;
import com.sytalix.android.common.StringUtils;

/**
 * PushDialogに表示するWebViewです。
 * 
 */
final class PushDialogWebViewClient extends WebViewClient {

	/** リクエストレスポンス時に実行されるリスナです。 */
	final PushDialogResponseListener responseListener;
	
	/**
	 * コンストラクタです。
	 * 
	 * @param responseListener リクエストレスポンス時に実行されるリスナです。
	 */
	PushDialogWebViewClient(
			final PushDialogResponseListener responseListener) {
		this.responseListener = responseListener;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		
		// Matching uses contains, so the scheme text may appear anywhere in the URL, and the first
		// matching branch wins.
		if (url.contains("navistart://")) {
			
			Uri uri = Uri.parse(url);
            String lat = uri.getQueryParameter("lat");
            String lng = uri.getQueryParameter("lng");
            String shopName = uri.getQueryParameter("name");

			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName(
					"com.google.android.apps.maps",
					"com.google.android.maps.driveabout.app.NavigationActivity");
			intent.setData(Uri.parse("google.navigation:///?ll="
					+ lat + "," + lng + "&q=" + shopName));
			this.responseListener.activity.startActivity(intent);
			
		} else if (url.contains("inquiryevent:")) {

            Uri uri = Uri.parse(url);
            String eventId = uri.getQueryParameter("eid");

			Context baseContext = responseListener.activity.getApplicationContext();
			
            // The five slots are filled in order: the fixed "19", the stored UUID, the event id
            // from "eid", and the URL-encoded stored phone number and address.
            String tmpUrl = String.format(
                    "http://mobile.portal.example/sp/inquiry/edit" +
                            "?sid=%1$s&uid=%2$s" +
                            "&eid=%3$s&schedule_flg=1" +
                            "&tel=%4$s&address=%5$s",
                    "19",
                    AppPrefs.getUuid(baseContext),
                    eventId, StringUtils.urlEncode(AppPrefs.getTel(baseContext)), StringUtils.urlEncode(AppPrefs.getAddress(baseContext)));
            view.loadUrl(tmpUrl);
				
		} else {
			
			view.loadUrl(url);
		}

		// The method always returns true, so the WebView never follows a link on its own and each
		// branch above decides what happens.
		return true;
	}
}
