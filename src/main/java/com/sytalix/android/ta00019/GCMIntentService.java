/*
 * Handles push messages and registration callbacks as a GCM intent service. onMessage ignores a
 * message that has no push_id, arrives while push is disabled in AppPrefs, or repeats the last
 * stored push_key. Otherwise it stores the new key, opens PushDialogActivity, posts a notification
 * and reports receipt with a Volley GET whose listeners do nothing. onRegistered saves the
 * registration id in the "SharedData" preferences and then sends a user registration request.
 */
package com.sytalix.android.ta00019;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.sytalix.android.PushDialogActivity;
import com.sytalix.android.api.UserRegistRequest;
import com.sytalix.android.common.AppPrefs;
import com.sytalix.android.common.DebugLog;
import com.sytalix.android.common.StringUtils;
import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {

	/** ボリュームリクエストキュー */
	private RequestQueue requestQueue = null;

	public GCMIntentService() {
		super("243730414312");
	}

	@Override
	protected final void onMessage(Context context, Intent intent) {
		if (intent.getStringExtra("push_id") != null) {
			if (AppPrefs.isPushEnabled(context)) {
				// 通知タイトル
				String title = intent.getStringExtra("title");
				// Push ID
				int push_id = Integer.valueOf(intent.getStringExtra("push_id"));
				// Push Key
				String push_key = intent.getStringExtra("push_key");
				// コンテンツタイプ
				String contents_type = StringUtils.nullToEmpty(intent.getStringExtra("contents_type"));
				// 遷移URL
				String link = intent.getStringExtra("link");

				// A push whose key equals the last stored one is skipped, so a repeated delivery
				// is shown only once; the key is saved below, before the receipt URL reads it
				// back.
				if (!AppPrefs.getPushKey(context).equals(push_key)) {
					PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
					// Wakes the screen while the dialog and notification are produced; the lock is
					// released only after the receipt request has been queued.
					PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
									| PowerManager.ACQUIRE_CAUSES_WAKEUP
									| PowerManager.ON_AFTER_RELEASE, getPackageName());
					wakeLock.acquire();
					AppPrefs.setPushKey(context, push_key);
					Intent pushDialog = new Intent();

					pushDialog.setClassName(getPackageName(), PushDialogActivity.class.getName());
					pushDialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					pushDialog.putExtra("push_id", push_id);
					pushDialog.putExtra("push_key", push_key);
					pushDialog.putExtra("contents_type", contents_type);
					// Only SNS pushes carry title and link on to the dialog; other pushes get just
					// id, key and type.
					if (contents_type.equals("SNS")) {
						pushDialog.putExtra("title", title);
						pushDialog.putExtra("link", link);
						pushDialog.putExtra("contents_type", contents_type);
					}
					
					// プッシュ受信オプション
					SharedPreferences pref = context.getSharedPreferences("SharedData", Context.MODE_PRIVATE);
					
					// The dialog opens unless the "message" preference was set to false, and the
					// notification is posted either way.
					if(pref.getBoolean("message", true)){
						startActivity(pushDialog);
					}

					Notification notification = new Notification(R.drawable.ic_notification, title,
							System.currentTimeMillis());
					// Using push_id as the request code keeps the PendingIntents of different
					// pushes apart, since differing extras alone do not make them distinct.
					PendingIntent intent_act = PendingIntent.getActivity(GCMIntentService.this, push_id,
							pushDialog, 0);

					notification.setLatestEventInfo(GCMIntentService.this, getString(R.string.app_name),
							title, intent_act);
					notification.defaults |= Notification.DEFAULT_VIBRATE;
					notification.defaults |= Notification.DEFAULT_LIGHTS;
					// The LED blinks 3000 ms on and 1000 ms off; the flags assignment below
					// replaces any earlier flags with FLAG_SHOW_LIGHTS.
					notification.ledOnMS = 3000;
					notification.ledOffMS = 1000;
					notification.flags = Notification.FLAG_SHOW_LIGHTS;
					notification.number += 1;
					if (AppPrefs.isSoundEnabled(context)) {
						notification.defaults |= Notification.DEFAULT_SOUND;
					}
					((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(push_id, notification);

					// The receipt query carries the device uuid, the URL-encoded user agent, the
					// push key just stored and act=receive.
					String PUSH_ACT_REQUEST_URL = String
							.format("http://sp.push-server.example/api/push?key=YOUR_API_KEY&uid=%1$s&ua=%2$s&pk=%3$s&act=%4$s",
									AppPrefs.getUuid(getApplicationContext()),
									StringUtils.urlEncode(AppPrefs.getUserAgent(getApplicationContext())),
									AppPrefs.getPushKey(getApplicationContext()), "receive");
					DebugLog.log(this, "API_URL_PUSH", PUSH_ACT_REQUEST_URL);

					setPushReceive(PUSH_ACT_REQUEST_URL, new PushResponseListener(this), new PushErrorListener(this));
					wakeLock.release();
				}
			}
		}
	}

	/**
	 * プッシュ受信の通知を行う
	 */
	private void setPushReceive(final String pushActRequestUrl, final PushResponseListener pushResponseListener,
			final PushErrorListener pushErrorListener) {
		JsonObjectRequest request = new JsonObjectRequest(pushActRequestUrl, null, pushResponseListener,
				pushErrorListener);
		Volley.newRequestQueue(getApplicationContext()).add(request);
	}

	@Override
	public final void onRegistered(final Context context, final String regId) {
		SharedPreferences prefs = context.getSharedPreferences("SharedData", Context.MODE_PRIVATE);
		// commit writes the registration id synchronously, before the registration request goes
		// out.
		prefs.edit().putString("registrationId", regId).commit();

		this.requestQueue = Volley.newRequestQueue(getApplicationContext());
		// ユーザ登録要求発行
		UserRegistRequest userRegistTask = new UserRegistRequest(getApplicationContext(), this.requestQueue,
				"19");
		userRegistTask.requestUserRegist();
	}

	@Override
	public final void a(String errorId) {
	}

	@Override
	protected final String[] a() {
		// Returns the same single string the constructor passes to the superclass.
		return new String[] { "243730414312" };
	}

}
