/*
 * Acts on a push-detail reply. It clears the owner's inProgress flag and shows the server message
 * for status 801. It then opens the reply's link either in an external app or in the owner's web
 * view, depending on contents_type.
 */
package com.sytalix.android.api;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.android.volley.Response;
import com.sytalix.android.common.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class PushDetailResponseListener implements Response.Listener {
	final PushDetailRequester owner;

	PushDetailResponseListener(PushDetailRequester owner) {
		this.owner = owner;
	}

	@Override
	public final void onResponse(Object response) {
		JSONObject json = (JSONObject) response;
		String stats = null;
		owner.inProgress = false;
		try {
			stats = json.getString("statusCode");
			if ("801".equals(stats) && json.has("message")) {
				Toast.makeText(owner.activity, json.getString("message"),
						Toast.LENGTH_LONG).show();
			}
			String contentsType = json.getString("contents_type");
			// Both contents_type and link are required; if either is missing, the JSONException is
			// printed and no navigation happens.
			String link = json.getString("link");
			if (contentsType.equals("3") || contentsType.equals("4")) {
				// contents_type 3, 4 は外部アプリで開く
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(link));
				// The intent is started from the application context, which is not an activity, so
				// Android requires FLAG_ACTIVITY_NEW_TASK.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				owner.activity.getApplicationContext().startActivity(
						intent);
			} else {
				owner.activity.selectInquiryFooter();
				owner.webView.loadUrl(StringUtils.nullToEmpty(link));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// その他のエラーハンドリング
			Toast.makeText(owner.activity, "エラー: " + stats,
					Toast.LENGTH_LONG).show();
		}
	}
}
