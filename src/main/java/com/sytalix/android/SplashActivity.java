/*
 * Startup screen that first makes sure the device has a stored UUID. It then checks the platform
 * level and that the Google services framework package is installed. Finally it sends a
 * registration request carrying the shop id, UUID, GCM registration id and URL-encoded user agent.
 * The JSON reply goes to SplashResponseListener and failures go to SplashErrorListener, both bound
 * to this activity.
 */
package com.sytalix.android;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sytalix.android.common.AppPrefs;
import com.sytalix.android.common.LocalUuidFile;
import com.sytalix.android.common.StringUtils;
import com.sytalix.android.ta00019.R;
import com.google.android.gcm.GCMRegistrar;

/**
* Splash表示、デバイスID作成
*/
public class SplashActivity extends Activity {

    private RequestQueue requestQueue       = null;
    private Response.Listener responseListener = new SplashResponseListener(this);
    private Response.ErrorListener errorListener    = new SplashErrorListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash);

        //uuidファイルが無い場合は新規uuidを作成する
        LocalUuidFile uuidFile = new LocalUuidFile("19");
		// A missing UUID file leads to getOrCreateUuid; an existing file is read back only when
		// the preferences return an empty UUID.
		if( !uuidFile.exists() ) {
            uuidFile.getOrCreateUuid(getApplicationContext());
        } else if( "".equals(AppPrefs.getUuid(getApplicationContext())) ) {
            uuidFile.readUuid(getApplicationContext());
        }
        AppPrefs.getUserAgent(getApplicationContext());

        int sdk = Build.VERSION.SDK_INT;
        // Throwing here aborts onCreate, so a device below API level 8 stops at launch instead of
        // continuing to the registration request.
        if (sdk < Build.VERSION_CODES.FROYO) {
            throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of " + sdk +")");
        }
        //Google Service
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo("com.google.android.gsf", 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new UnsupportedOperationException("Device does not have package com.google.android.gsf");
        }

        // GCM登録IDを取得
        GCMRegistrar.a(this);
        String registId = GCMRegistrar.getRegistrationId(getApplicationContext());
        Log.d("SplashActivity", GCMRegistrar.getRegistrationId(getApplicationContext()));

        requestQueue = Volley.newRequestQueue(getApplicationContext());
        String urlTmp = "https://app-server.example/api/user/regist?key=YOUR_API_KEY"
                              + "&msid=%1$s&uid=%2$s&rid=%3$s&ua=%4$s";
        // The positional arguments fill %1$s to %4$s in order: shop id "19", the stored UUID, the
        // registration id and the URL-encoded user agent.
        String url = String.format(urlTmp,
                                    "19",
                                    AppPrefs.getUuid(getApplicationContext()),
                                    registId,
                                    StringUtils.urlEncode(AppPrefs.getUserAgent(getApplicationContext())));
        JsonObjectRequest jre = new JsonObjectRequest(url, null, responseListener, errorListener);
        // The first attempt times out after 2500 ms and one retry is allowed. With multiplier 1.0,
        // Volley grows the timeout by 2500 × 1.0, so the retry waits 5000 ms.
        jre.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 1.0F));
        requestQueue.add(jre);
   }


}
