/*
 * Started service that sends the device's last known location to the app server. It prefers the
 * GPS fix and falls back to the network provider. It sends the latitude and longitude with the
 * stored uuid through a Volley JSON request handled by the location listeners. With no fix from
 * either provider it sends nothing.
 */
package com.sytalix.android;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.sytalix.android.common.AppPrefs;
import com.sytalix.android.common.DebugLog;

/**
 * 端末の最終位置情報をアプリサーバへ送信するサービスです。
 */
public class LocationService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (location != null) {
			String url = String.format("http://app-server.example/api/user/location?key=YOUR_API_KEY&msid=%1$s&uid=%2$s&lat=%3$s&lng=%4$s",
					"19", AppPrefs.getUuid(getApplicationContext()), location.getLatitude(), location.getLongitude());
			DebugLog.log(this, "API_URL_LOCATION", url);
			JsonObjectRequest request = new JsonObjectRequest(url, null,
					new LocationResponseListener(this), new LocationErrorListener(this));
			// A new request queue is built on every start command.
			Volley.newRequestQueue(getApplicationContext()).add(request);
		}
		// The system won't recreate the service after killing it, so only a new start runs it
		// again.
		return START_NOT_STICKY;
	}
}
