/*
 * Volley success callback for the user-authentication request. A "801" status with a non-empty
 * message shows that message and stays on the splash screen. Any other status that is not "000"
 * becomes an exception whose message is the status code. On "000" the callback increments the
 * start count, stores the user fields from the JSON in AppPrefs, starts push registration if no
 * registration id exists, then opens WebViewActivity and finishes the splash activity. Every
 * failure ends in an "エラー: " toast with no navigation.
 */
package com.sytalix.android;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.sytalix.android.common.AppPrefs;
import com.google.android.gcm.GCMRegistrar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ユーザー認証リクエストのレスポンスに対して実行される
 * リスナークラスです。
 * 
 */
final class SplashResponseListener implements Listener<JSONObject> {

	/** スプラッシュアクティビティです。 */
	final SplashActivity activity;
	
	/**
	 * コンストラクタです。
	 * 
	 * @param activity スプラッシュアクティビティです。
	 */
	SplashResponseListener(final SplashActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onResponse(JSONObject json) {
		
		try {

			// An empty message skips this branch, so "801" with "" falls through to the next check
			// and is reported as error "801".
			if("801".equals(json.getString("statusCode"))
					&& !json.getString("message").equals("")) {

				Toast.makeText(this.activity.getApplicationContext(),
						json.getString("message"),
						Toast.LENGTH_LONG).show();	
				return;
			}
			
			if (!"000".equals(json.getString("statusCode"))) {
				// Throwing the code sends it to the generic catch; a status of "500", for example,
				// is shown as "エラー: 500".
				throw new Exception(json.getString("statusCode"));
			}
			
			// The values are written one at a time, so a missing key partway through leaves the
			// earlier values, including the incremented start count, already saved.
			int installCount = AppPrefs.getStarted(this.activity.getApplicationContext());
			AppPrefs.setStarted(this.activity.getApplicationContext(), installCount + 1);
			AppPrefs.setUserId(this.activity.getApplicationContext(), json.getString("user_no"));
			AppPrefs.setModelChangePin(this.activity.getApplicationContext(), json.getString("model_change_pin"));
			AppPrefs.setName(this.activity.getApplicationContext(), json.getString("name"));
			AppPrefs.setBirthDate(this.activity.getApplicationContext(), json.getString("birthday"));
			AppPrefs.setGender(this.activity.getApplicationContext(), json.getString("gender"));
			AppPrefs.setBuild(this.activity.getApplicationContext(), json.getString("build_flg"));
			AppPrefs.setInfo(this.activity.getApplicationContext(), json.getString("info_flg"));

			// Push登録
			String registrationId = GCMRegistrar.getRegistrationId(this.activity);
			// An empty id means no registration exists yet; registration is started and the code
			// moves on without waiting for its result.
			if ("".equals(registrationId)) {
			    GCMRegistrar.register(this.activity.getApplicationContext(), "YOUR_GCM_SENDER_ID");
			}
		
			// Every AppPrefs value is written before WebViewActivity is started.
			Intent intent = new Intent(
					this.activity.getApplication(), WebViewActivity.class);
			this.activity.startActivity(intent);
					
			this.activity.finish();
					
			
		} catch(JSONException e) {
			
			// JSON errors are caught on their own but show the same "エラー: " prefix followed by the
			// parser's message.
			Toast.makeText(this.activity.getApplicationContext(),
					"エラー: " + e.getMessage(), Toast.LENGTH_LONG).show();
		} catch(Exception e) {
			
			String errorMessage = new StringBuilder(
					"エラー: ").append(e.getMessage()).toString();
			Toast.makeText(this.activity.getApplicationContext(),
					errorMessage, Toast.LENGTH_LONG).show();
		}
	}
}
