/*
 * Runs one screen that stacks a WebView frame, a native map frame and a settings frame, and
 * switches between them from footer buttons, map callbacks and page hooks. Most navigation methods
 * follow the same steps: show the web frame, clear the footer selection and select the pressed
 * button, record an analytics screen view, then load a portal page whose query carries shopId and
 * the stored uuid. Server calls go through one Volley requestQueue, which is shared with helper
 * requesters that are each built on first use and then reused, while shop details are cached in
 * shopInfo after being read from the content provider. onCreate builds the WebView and the queue,
 * so every handler depends on it having run first. onStop stops the queue and onRestart starts it
 * again, and onResume fetches the map and handles any pending push key.
 */
package com.sytalix.android;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ShareCompat;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sytalix.android.api.AccessLogRequest;
import com.sytalix.android.api.AccessLogger;
import com.sytalix.android.api.CouponUsedRequester;
import com.sytalix.android.api.NewFooterRequester;
import com.sytalix.android.api.PushDetailRequester;
import com.sytalix.android.api.ShopDetailRequester;
import com.sytalix.android.api.StampTicketRequest;
import com.sytalix.android.api.UserCheckRequest;
import com.sytalix.android.common.AppPrefs;
import com.sytalix.android.common.DebugLog;
import com.sytalix.android.common.StringUtils;
import com.sytalix.android.db.DataProvider;
import com.sytalix.android.db.ShopInfo;
import com.sytalix.android.dialog.UserInfoDialog;
import com.sytalix.android.ta00019.R;
import com.google.analytics.tracking.android.aj;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

/**
 * Activity whose public methods are the navigation entry points; each one reads the shared fields
 * below rather than taking state as parameters.
 */
public class WebViewActivity extends FragmentActivity {
	/**
	 * Camera target used by onResume when no shop row has been cached yet; it is replaced by the
	 * shop's own coordinates once shopInfo is available.
	 */
	private static final LatLng defaultLocation = new LatLng(35.681382, 139.766084);
    /**
     * Assigned in onCreate; every page loader dereferences it, so none of them may run before
     * onCreate.
     */
    public WebView webView;
    /**
     * Kept so that checkNetworkConnection can dismiss the previous dialog before showing a new
     * one, so repeated checks do not stack dialogs.
     */
    private AlertDialog networkDialog;
    /**
     * Kept for the same reason as networkDialog, but used by isLocationEnabled.
     */
    private AlertDialog gpsDialog;
    /**
     * Set by navigateToShop together with destLng and destLabel, and read only to build the
     * navigation URI in that same call.
     */
    private String destLat;
    private String destLng;
    private String destLabel;
    /**
     * Stays null until onResume gets a map from the map fragment; updateMapMarker dereferences it
     * without a check.
     */
    private GoogleMap googleMap;
    /**
     * Created once by updateMapMarker. ShopDetailRequester receives the value this field holds
     * when the requester is first built, and that may still be null.
     */
    private Marker shopMarker;
    /**
     * Built on the first showNewStampDialog call and reused, so later calls only create a new
     * dialog from it.
     */
    AlertDialog.Builder stampDialogBuilder = null;
    /**
     * Zoom level used for every camera position set in this class.
     */
    private float mapZoom = 16.0f;
    /**
     * Filled by loadShopInfo on its first successful query and never queried again after that;
     * trackScreen and onResume read it directly without loading it.
     */
    private ShopInfo shopInfo = null;
    /**
     * Shared Volley queue, created in onCreate (or lazily in sendSettingUpdate) and handed to each
     * requester when that requester is constructed.
     */
    RequestQueue requestQueue = null;
    /**
     * Each helper below is built on first use with the current shopId and requestQueue and then
     * reused, so it keeps the values it was built with.
     */
    private PushDetailRequester pushTask = null;
    private ShopDetailRequester shopDetailRequester = null;
    private StampTicketRequest stampTicketRequest = null;
    private AccessLogRequest accessLogTask = null;
    private AccessLogger accessLogger = null;
    private CouponUsedRequester couponUsedRequester = null;
    private NewFooterRequester newFooterRequester = null;
    
    /**
     * Starts null, becomes the fixed default in onCreate, and is replaced by the "shop_id" extra
     * whenever a page mode is given; that extra may be absent, which leaves it null.
     */
    String shopId = null;
    /**
     * 引数
     */
    private String pageMode = null;
    /**
     * Read from the "mode" extra only when pageMode is non-empty and is not "shortcut"; otherwise
     * it stays null.
     */
    private String displayMode = null;
    /**
     * onCreate switches on this value to pick the page it opens after the home page; an empty
     * value opens none.
     */
    private String topMenu = null;		// top-menu id
    /**
     * Passed as the event or coupon id when topMenu asks for a detail page; it is empty if the
     * extra is absent.
     */
    private String pageId = null;		// page id

    /**
     * Returns true when the allowed-providers setting mentions "gps" or "network", for example
     * "gps,network". Otherwise it shows a warning dialog and returns false. Both callers in this
     * class ignore the result and rely only on the dialog.
     */
    private boolean isLocationEnabled() {
        final String provider = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (provider.contains("gps") || provider.contains("network")) {
        	return true;
        } else {
        	// Dismisses any dialog already showing before the new one is built, so only the latest
        	// warning stays on screen.
        	if (gpsDialog != null) {
        		if (gpsDialog.isShowing()) {
        			gpsDialog.dismiss();
        		}
        	}

        	// A fresh dialog is created each time; its OK button is handled by
        	// GpsDialogClickListener, which receives this activity.
        	gpsDialog = new AlertDialog.Builder(this).create();
        	gpsDialog.setTitle(getString(R.string.msg_gps_check_title));
        	gpsDialog.setMessage(getString(R.string.msg_gps_check_message));
        	gpsDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.button_ok), new GpsDialogClickListener(this));
            gpsDialog.show();
            return false;
        }
    }

    /**
     * Makes the web frame the only visible one. INVISIBLE keeps the other two frames' layout space
     * while hiding them.
     */
    private void showWebViewLayout() {
        ((FrameLayout)findViewById(R.id.layWebview)).setVisibility(View.VISIBLE);
        ((FrameLayout)findViewById(R.id.layMap)).setVisibility(View.INVISIBLE);
        ((FrameLayout)findViewById(R.id.laySetting)).setVisibility(View.INVISIBLE);
    }

	/**
	 * The requester is built on first call with the marker and shopId of that moment and is reused
	 * after that; each call sends a new request through it.
	 */
	private void requestShopDetail() {
		if (shopDetailRequester == null) {
			shopDetailRequester = new ShopDetailRequester(this, requestQueue, shopMarker, shopId);
		}
		shopDetailRequester.requestShopDetail();
	}

	/**
     * トグル設定をアプリサーバへ送信
     */
    private void sendSettingUpdate(ToggleButton toggle) {
		// Flags are encoded as "1" or "0"; for example, push on and sound off gives pf=1 and sf=0.
		// The user agent is URL-encoded because it contains spaces and punctuation.
		String url = String.format(
				"http://portal.example/api/user/setting?key=YOUR_API_KEY&uid=%1$s&ua=%2$s&pf=%3$s&&sf=%4$s",
				AppPrefs.getUuid(getApplicationContext()),
				StringUtils.urlEncode(AppPrefs.getUserAgent(getApplicationContext())),
				AppPrefs.isPushEnabled(getApplicationContext()) ? "1" : "0",
				AppPrefs.isSoundEnabled(getApplicationContext()) ? "1" : "0");
        DebugLog.log(this, "API_URL_SETTING", url);

        // Creates the queue if it does not exist yet, so this method also works when onCreate has
        // not created one.
        if (requestQueue == null) {
        	requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        JsonObjectRequest request = new JsonObjectRequest(url, null,
              new RegistrationResponseListener(this, toggle),
              new ToggleEnableListener(this, toggle));
        requestQueue.add(request);
    }
    
    /**
     * Built lazily with the current shopId and queue, then reused for each later stamp-ticket
     * request.
     */
    protected final void requestStampTicket() {
    	if (stampTicketRequest == null) {
    		stampTicketRequest = new StampTicketRequest(this, requestQueue, shopId);
    	}
    	stampTicketRequest.requestStampTicket();
    }

    /**
     * The OK button goes to ActionDialogClickListener and Cancel goes to
     * WebViewDialogClickListener. The builder is themed with DialogTheme through a
     * ContextThemeWrapper.
     */
    protected final void showNewStampDialog() {
    	if (stampDialogBuilder == null) {
    		stampDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogTheme));
    		stampDialogBuilder.setMessage(this.getString(R.string.msg_new_stampcard));
    		stampDialogBuilder.setPositiveButton(this.getString(R.string.button_ok), new ActionDialogClickListener(this));
    		stampDialogBuilder.setNegativeButton(this.getString(R.string.button_cancel), new WebViewDialogClickListener(this));
    	}
    	// A new dialog is created from the cached builder on every call, so showing it again does
    	// not reuse a dismissed dialog.
    	AlertDialog customTicketDialog = stampDialogBuilder.create();
    	customTicketDialog.show();
    }

    /**
     * Uses the cached or locally stored shop row to place a marker once and centre the camera on
     * the shop. When no row exists, it asks the server for shop details instead. It needs
     * googleMap to be non-null, which onResume makes sure of before it calls here.
     */
    public final void updateMapMarker() {
    	ShopInfo info = loadShopInfo();
    	if (info != null) {
    		// The marker is added only the first time; later calls reuse it and only move the
    		// camera.
    		if (shopMarker == null) {
    			String markerTitle = info.getName();
    			String markerSnippet = info.getAddress();
    			double lat = info.getLatitude();
    			double lng = info.getLongitude();
    			com.google.android.gms.maps.model.b.a();
    			MarkerOptions options = new MarkerOptions();
    			options.position(new LatLng(lat, lng));
    			options.a(markerTitle);
    			// The snippet is set only when an address exists, so a shop without one gets a
    			// title-only marker.
    			if (markerSnippet != null) {
    				options.b(markerSnippet);
    			}
    			shopMarker = googleMap.addMarker(options);
    		}
    		// The camera is re-centred on every call, even when the marker already existed.
    		LatLng latLng = new LatLng(info.getLatitude(), info.getLongitude());
    		googleMap.b(CameraUpdateFactory.newCameraPosition(new com.google.android.gms.maps.model.c().a(latLng).a(mapZoom).a()));
    	} else {
			// No local shop row yet, so details are requested from the server; no marker or camera
			// move happens in this call.
			requestShopDetail();
    	}

    	if (shopMarker != null) {
    		shopMarker.c();
    	}
    }

	/**
	 * Queries the content provider for the row whose id equals shopId and maps the first match
	 * into a ShopInfo, which is then cached. If no row matches, it returns null and the next call
	 * queries again. Once a row has been cached, changes in the provider are not seen.
	 */
	protected final ShopInfo loadShopInfo() {
    	if (shopInfo == null) {
    		ContentResolver resolver = getContentResolver();
        	String select = "id = ?";
            // A null shopId is passed as the only selection argument; the cursor may itself be
            // null, which is handled below.
            Cursor cursor = resolver.query(DataProvider.CONTENT_URI, null, select, new String[] { shopId }, null);
            if (cursor != null) {
	            if (cursor.moveToNext()) {
	            	shopInfo = new ShopInfo();
	            	shopInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
	            	String address1 = cursor.getString(cursor.getColumnIndex("address1"));
	            	String address2 = cursor.getString(cursor.getColumnIndex("address2"));
	            	// The second address line is appended after a newline unless it is the literal
	            	// text "null". For example, "1-2-3" and "Bldg 4" give "1-2-3\nBldg 4", while
	            	// "1-2-3" and "null" give "1-2-3".
	            	shopInfo.setAddress(address1 + (address2.equals("null") ? "" : "\n" + address2));
	            	shopInfo.setLatitude(cursor.getDouble(cursor.getColumnIndex("lat")));
	            	shopInfo.setLongitude(cursor.getDouble(cursor.getColumnIndex("lng")));
	            	shopInfo.setAppVersion(cursor.getString(cursor.getColumnIndex("app_version")));
	            	shopInfo.setDownloadUrl(cursor.getString(cursor.getColumnIndex("download_url")));
	            	shopInfo.setReserveUrl(cursor.getString(cursor.getColumnIndex("reserve_url")));
	            	shopInfo.setTrackingId(cursor.getString(cursor.getColumnIndex("tracking_id")));
	            }
	            // Closed whether or not a row matched, so a miss does not leave the cursor open.
	            cursor.close();
            }
    	}
    	return shopInfo;
    }

    /**
     * Counts presses in AppPrefs, so presses from earlier launches also count. On the fifth press
     * (count 5 or more) it shows a dialog with the version, package, device, ids and display
     * metrics, then resets the count to 0. Presses 1 to 4 only increase the count.
     */
    public void OnClickAbout(View v) {
		AppPrefs.setClickCount(getApplicationContext(), AppPrefs.getClickCount(getApplicationContext()) + 1);
		if (AppPrefs.getClickCount(getApplicationContext()) >= 5) {
			Display display = getWindowManager().getDefaultDisplay();
	        DisplayMetrics dm = new DisplayMetrics();
	        display.getMetrics(dm);
	        SpannableString message = new SpannableString(
	        		"Version " + AppVersion.getVersionName(this)
	        		+ "\n" + getPackageName()
	        		+ " (" + Build.MODEL + "; " + Build.VERSION.RELEASE + "; Android; " + Locale.getDefault() + ")"
	        		+ "\n"
	        		+ "\nsid:19"
	        		+ "\nuuid:" + AppPrefs.getUuid(this)
	        		+ "\nrid:" + GCMRegistrar.getRegistrationId(this)
	        		+ "\n"
	        		+ "\nwidthPixels:" + String.valueOf(dm.widthPixels)
	        		+ "\nheightPixels:" + String.valueOf(dm.heightPixels)
	        		+ "\nxdpi:" + String.valueOf(dm.xdpi)
	        		+ "\nydpi:" + String.valueOf(dm.ydpi)
	        		+ "\ndensity:" + String.valueOf(dm.density)
	        		+ "\nscaledDensity:" + String.valueOf(dm.scaledDensity)
	        		+ "\nwidth:" + String.valueOf(display.getWidth())
	        		+ "\nheight:" + String.valueOf(display.getHeight())
            		+ "\norientation:" + String.valueOf(display.getOrientation())
            		+ "\nrefreshRate:" + String.valueOf(display.getRefreshRate())
        			+ "\npixelFormat:" + String.valueOf(display.getPixelFormat())
            		+ "\nrotation:" + String.valueOf(display.getRotation())
	        		);
	        View aboutbox;
	        TextView text;
	        // If the about layout cannot be inflated, a plain TextView is used instead, so the
	        // message is still shown.
	        try {
		        aboutbox = getLayoutInflater().inflate(R.layout.aboutbox, (ViewGroup)findViewById(R.id.aboutView));
		        text = (TextView) aboutbox.findViewById(R.id.aboutText);
	        } catch (InflateException e) {
	        	text = new TextView(this);
	        	aboutbox = text;
	        }
	        text.setText(message);
	        new AlertDialog.Builder(this)
	        	.setTitle(getString(R.string.app_name))
	        	.setCancelable(true)
	        	.setIcon(R.drawable.ic_launcher)
	        	.setPositiveButton("OK", null)
	        	.setView(aboutbox)
	        	.show();
	        // The reset happens only after the dialog is shown, so the next dialog again needs
	        // five presses.
	        AppPrefs.setClickCount(getApplicationContext(), 0);
		}
    }

    /**
     * Result code 2 tells the calling activity that the user chose the app home; finishWithTitle
     * also returns 2 for shops other than the default one.
     */
    public void OnClickAppHome(View v) {
    	this.setResult(2);
		finish();
    }

    // お店情報
    public void OnClickEnterprise(View v) {
    	// Footer handlers use this order: show the web frame, track the screen, clear the footer,
    	// then select the pressed button. Clearing after selecting would undo the highlight.
    	showWebViewLayout();
    	trackScreen(getString(R.string.navi_title_info));
    	resetFooterSelection();
    	((ImageButton)v).setSelected(true);
    	// The shop page is loaded with the sid and the stored uuid; unlike showEnterprisePage, no
    	// access log is sent and the screen is tracked under the info title.
    	webView.loadUrl(String.format("http://portal.example/sp/enterprise?sid=%1$s&uid=%2$s", shopId, AppPrefs.getUuid(getApplicationContext())));
    }

    public void OnClickEvent(View v) {
    	showWebViewLayout();
    	trackScreen(getString(R.string.navi_title_event));
    	resetFooterSelection();
    	((ImageButton)v).setSelected(true);
    	// Same calendar page as OnClickTopEvent, but without the access-log request.
    	webView.loadUrl(String.format("http://portal.example/sp/top-calendar?sid=%1$s&uid=%2$s", shopId, AppPrefs.getUuid(getApplicationContext())));
    }
    /**
     * Only switches frames and the footer highlight; the page already loaded in the WebView stays
     * as it is.
     */
    public void OnClickEventDetail(View v) {
    	showWebViewLayout();
    	resetFooterSelection();
    	((ImageButton)v).setSelected(true);
    }

    // シェア
    public void OnClickHeaderShare(View v) {
    	// Opens the system share chooser with the app name in brackets, the share message and the
    	// download link for this shop; shareApp builds the same text.
    	ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(this);
        // ダイアログタイトル
        builder.setChooserTitle(getString(R.string.app_name));
        // メール本文
        String mailText = "[" + getString(R.string.app_name) + "]" + getString(R.string.msg_share) + String.format("http://portal.example/app/download?sid=%1$s", shopId);
        builder.setText(mailText);
        builder.setType("text/plain");
        builder.startChooser();
    }

    // ホーム
    public void OnClickHome(View v) {
    	// Besides loading the home page, the footer requester (which holds the WebView) is asked
    	// for new footer state on every press.
    	if (newFooterRequester == null) {
    		newFooterRequester = new NewFooterRequester(this, requestQueue, webView);
    	}
        newFooterRequester.requestNewFooter();

        showWebViewLayout();
    	resetFooterSelection();
    	((ImageButton)v).setSelected(true);

    	trackScreen(getString(R.string.navi_title_home));
    	// onCreate calls this handler with the home button, so the home page is always loaded
    	// before any page chosen by topMenu.
    	webView.loadUrl(String.format("http://portal.example/sp/top-menu?sid=%1$s&uid=%2$s", shopId, AppPrefs.getUuid(getApplicationContext())));
    }
    // お問い合わせ
    public void OnClickInquiry(View v) {
    	showWebViewLayout();
    	resetFooterSelection();
    	((ImageButton)v).setSelected(true);
    	// Phone and address come from AppPrefs and are URL-encoded into the query, so values with
    	// spaces or non-ASCII characters survive.
    	String tel = AppPrefs.getTel(getApplicationContext());
        String address = AppPrefs.getAddress(getApplicationContext());
    	trackScreen(getString(R.string.navi_title_inquiry));
    	webView.loadUrl(String.format("http://portal.example/sp/inquiry/edit?sid=%1$s&uid=%2$s&tel=%3$s&address=%4$s", shopId, AppPrefs.getUuid(getApplicationContext()), StringUtils.urlEncode(tel), StringUtils.urlEncode(address)));
    }
    /**
     * When the services check returns 0, the native map frame is shown, the header title is set
     * and the marker is updated. Any other result falls back to the web access-map page. Both
     * branches run the location check only for its warning dialog.
     */
    public void OnClickMap(View v) {
        trackScreen(getString(R.string.navi_title_map));
        if (GooglePlayServicesUtil.a(this) == 0) {
            ((FrameLayout)findViewById(R.id.layWebview)).setVisibility(View.INVISIBLE);
            ((FrameLayout)findViewById(R.id.layMap)).setVisibility(View.VISIBLE);
            ((FrameLayout)findViewById(R.id.laySetting)).setVisibility(View.INVISIBLE);

            TextView textView = (TextView)findViewById(R.id.lblHeaderTitle);
            textView.setText(getString(R.string.navi_title_map));
            resetFooterSelection();
            ((ImageButton)v).setSelected(true);

            this.isLocationEnabled();

            // Depends on onResume having already set googleMap.
            this.updateMapMarker();
        } else {
        	showWebViewLayout();
            resetFooterSelection();
            ((ImageButton)v).setSelected(true);
            // GPS の有効判定
            this.isLocationEnabled();
            webView.loadUrl(String.format("http://portal.example/sp/access-map?sid=%1$s&uid=%2$s", shopId, AppPrefs.getUuid(getApplicationContext())));
        }
    }
    //ここからgoogle map
    public void OnClickMapNavi(View v) {
    	// Starts the maps navigation activity for the cached shop coordinates and name. If no shop
    	// row is stored, the server is asked for details instead and no navigation starts in this
    	// press.
    	ShopInfo info = loadShopInfo();
    	if (info != null) {
    	    Intent intent = new Intent(); 
    	    intent.setAction(android.content.Intent.ACTION_VIEW);
    	    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.driveabout.app.NavigationActivity");
    	    intent.setData(Uri.parse("google.navigation:///?ll="
    	    						+ String.valueOf(info.getLatitude())
    	    						+ "," + String.valueOf(info.getLongitude())
    	    						+ "&q=" + info.getName()));
    	    startActivity(intent);
    	} else {
			requestShopDetail();
    	}
    }
    // その他
    public void OnClickOther(View v) {
    	// Loads the settings page with the sid only, with no uid, and tracks it under the same
    	// title as showSettingPage.
    	showWebViewLayout();
    	trackScreen(getString(R.string.navi_title_info));
    	resetFooterSelection();
    	((ImageButton)v).setSelected(true);
    	webView.loadUrl(String.format("http://portal.example/sp/setting?sid=%1$s", shopId));
    }
    // 戻る
    public void OnClickPageBack(View v) {
        if (((FrameLayout)findViewById(R.id.laySetting)).getVisibility() == View.VISIBLE) {
            ((FrameLayout) findViewById(R.id.layWebview)).setVisibility(View.VISIBLE);
            ((FrameLayout) findViewById(R.id.layMap)).setVisibility(View.INVISIBLE);
            ((FrameLayout) findViewById(R.id.laySetting)).setVisibility(View.INVISIBLE);
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        }
    }

    // プッシュ通知
    public void OnClickPushDetail(View v) {
    	showWebViewLayout();
    	resetFooterSelection();
    	((ImageButton)v).setSelected(true);
    }

    /**
     * Does nothing when the button is already selected, so pressing the notice tab twice does not
     * reload the page.
     */
    public void OnClickPushList(View v) {
		if (((ImageButton)v).isSelected() == false) {
			showWebViewLayout();
	    	trackScreen(getString(R.string.navi_title_news));
	    	resetFooterSelection();
	    	((ImageButton)v).setSelected(true);
	    	webView.loadUrl(String.format("http://portal.example/sp/notice?sid=%1$s&uid=%2$s", shopId, AppPrefs.getUuid(getApplicationContext())));
		}
	}

    /**
     * The tel page is loaded with the sid only, without the uid.
     */
    public void OnClickTel(View v) {
    	showWebViewLayout();
    	resetFooterSelection();
    	((ImageButton)v).setSelected(true);
    	trackScreen(getString(R.string.navi_title_tel));
    	webView.loadUrl(String.format("http://portal.example/sp/tel?sid=%1$s", shopId));
    }

    // 通知メッセージ
    public void OnClickToggleMessage(View v) {
    	// 連続クリックの防止
    	((ToggleButton)v).setClickable(false);
        // The checked state is stored under "message" in the "SharedData" preferences with commit,
        // which writes synchronously before the server update is sent.
        Context context = getApplicationContext();
    	SharedPreferences prefs = context.getSharedPreferences("SharedData", Context.MODE_PRIVATE);
    	prefs.edit().putBoolean("message", ((ToggleButton)v).isChecked()).commit();
    	sendSettingUpdate((ToggleButton)v);
    }
    // プッシュ通知
    public void OnClickTogglePush(View v) {
    	// 連続クリックの防止
    	((ToggleButton)v).setClickable(false);
        // Same flow as the message toggle, but under the "push" key.
        Context context = getApplicationContext();
    	SharedPreferences prefs = context.getSharedPreferences("SharedData", Context.MODE_PRIVATE);
    	prefs.edit().putBoolean("push", ((ToggleButton)v).isChecked()).commit();
    	sendSettingUpdate((ToggleButton)v);
    }
    // プッシュ通知サウンド
    public void OnClickToggleSound(View v) {
    	// 連続クリックの防止
    	((ToggleButton)v).setClickable(false);
        // Same flow as the message toggle, but under the "sound" key.
        Context context = getApplicationContext();
    	SharedPreferences prefs = context.getSharedPreferences("SharedData", Context.MODE_PRIVATE);
    	prefs.edit().putBoolean("sound", ((ToggleButton)v).isChecked()).commit();
    	sendSettingUpdate((ToggleButton)v);
    }

    /**
     * Loads the event calendar and records an "event_access_time" access log through the shared
     * AccessLogRequest.
     */
    public void OnClickTopEvent(View v) {
    	showWebViewLayout();
    	resetFooterSelection();
    	((ImageButton)v).setSelected(true);
    	trackScreen(getString(R.string.navi_title_event));
    	webView.loadUrl(String.format("http://portal.example/sp/top-calendar?sid=%1$s&uid=%2$s", shopId, AppPrefs.getUuid(getApplicationContext())));
    	if (accessLogTask == null) {
    		accessLogTask = new AccessLogRequest(this, requestQueue, shopId);
    	}
    	accessLogTask.sendAccessLog("event_access_time");
    }
    /**
     * The position must be non-null. An empty position leaves the URL unchanged; for example, "5"
     * adds "&position=5".
     */
    public void OnClickTopEvent(View v, String position) {
    	showWebViewLayout();
    	resetFooterSelection();
    	((ImageButton)v).setSelected(true);
    	trackScreen(getString(R.string.navi_title_event));
    	String url = String.format("http://portal.example/sp/top-calendar?sid=%1$s&uid=%2$s", shopId, AppPrefs.getUuid(getApplicationContext()));
        if (position.length() > 0) {
        	url += "&position=" + position;
        }
    	webView.loadUrl(url);
    	if (accessLogTask == null) {
    		accessLogTask = new AccessLogRequest(this, requestQueue, shopId);
    	}
    	accessLogTask.sendAccessLog("event_access_time");
    }
    /**
     * Loads the notice page and records a "notice_access_time" access log.
     */
    public void OnClickTopPush(View v) {
    	showWebViewLayout();
    	resetFooterSelection();
    	((ImageButton)v).setSelected(true);
    	trackScreen(getString(R.string.navi_title_news));
    	webView.loadUrl(String.format("http://portal.example/sp/notice?sid=%1$s&uid=%2$s", shopId, AppPrefs.getUuid(getApplicationContext())));
    	if (accessLogTask == null) {
    		accessLogTask = new AccessLogRequest(this, requestQueue, shopId);
    	}
    	accessLogTask.sendAccessLog("notice_access_time");
    }

	/**
	 * The logger is built on first use with the current shopId and reused; category and detail are
	 * passed through unchanged.
	 */
	public final void logAccess(String category, String detail) {
		if (accessLogger == null) {
			accessLogger = new AccessLogger(this, requestQueue, shopId);
		}
		accessLogger.logAccess(category, detail);
	}

	/**
	 * The coordinates are used exactly as the caller passes them, as strings; for example, "35.1"
	 * and "139.2" give ll=35.1,139.2 followed by the name as q.
	 */
	public final void navigateToShop(String latitude, String longitude, String shopName) {
		destLat = latitude;
		destLng = longitude;
		destLabel = shopName;
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.driveabout.app.NavigationActivity");
		intent.setData(Uri.parse("google.navigation:///?ll="
								+ destLat
								+ "," + destLng
								+ "&q=" + destLabel));
		startActivity(intent);
	}

	/**
	 * Opens the inquiry form for one event, with schedule_flg=1 and the stored phone and address.
	 * It changes frames but leaves the footer highlight as it is.
	 */
	public final void showInquiryForEvent(String eventId) {
		showWebViewLayout();
		String tel = AppPrefs.getTel(getApplicationContext());
		String address = AppPrefs.getAddress(getApplicationContext());
		webView.loadUrl(String.format("http://portal.example/sp/inquiry/edit?sid=%1$s&uid=%2$s&eid=%3$s&schedule_flg=1&tel=%4$s&address=%5$s", shopId, AppPrefs.getUuid(getApplicationContext()), eventId, StringUtils.urlEncode(tel), StringUtils.urlEncode(address)));
	}
	
	/**
	 * The requester is built once with the shopId of that moment, and each call sends the given
	 * coupon id through it.
	 */
	public final void useCoupon(String couponId) {
		if (couponUsedRequester == null) {
			couponUsedRequester = new CouponUsedRequester(this, requestQueue, shopId);
		}
		couponUsedRequester.useCoupon(couponId);
	}

	/**
	 * Shows a dialog when there is no active network or it is not connected. Any dialog already
	 * showing is dismissed first, so repeated calls from onResume keep only one.
	 */
	protected final void checkNetworkConnection() {
		ConnectivityManager manager = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		boolean isNetworkConnected = (networkInfo != null && networkInfo.isConnected());
		if (isNetworkConnected == false) {
			if (networkDialog != null) {
				if (networkDialog.isShowing()) {
					networkDialog.dismiss();
				}
			}

			networkDialog = new AlertDialog.Builder(this).create();
	    	networkDialog.setTitle(getString(R.string.msg_network_check_title));
			networkDialog.setMessage(getString(R.string.msg_network_check_message));
		    networkDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.button_ok), new WebViewDialogClickListener(this));
		    // The key listener lets WebViewDialogKeyListener handle keys such as back while this
		    // dialog is showing.
		    networkDialog.setOnKeyListener(new WebViewDialogKeyListener(this));
		    networkDialog.show();
		}
	}

	/**
	 * Appends "&uid=", so the given URL must already have a query string; for example, "…?a=1"
	 * becomes "…?a=1&uid=<uuid>".
	 */
	public final void loadUrlWithUid(String url) {
		webView.loadUrl(url + "&uid=" + AppPrefs.getUuid(getApplicationContext()));
	}

	/**
	 * Loads the coupon top page and records "coupon_access_time"; unlike showCouponList, the
	 * footer highlight is left unchanged.
	 */
	public final void showCouponPage() {
		showWebViewLayout();
    	trackScreen(getString(R.string.navi_title_coupon));
		webView.loadUrl(String.format("http://portal.example/sp/top-coupon?sid=%1$s&uid=%2$s", shopId, AppPrefs.getUuid(getApplicationContext())));
    	if (accessLogTask == null) {
    		accessLogTask = new AccessLogRequest(this, requestQueue, shopId);
    	}
    	accessLogTask.sendAccessLog("coupon_access_time");
	}

	/**
	 * Loads the event detail with sid and eid only; no tracking or access log is sent.
	 */
	public final void showEventDetail(String eventId) {
		showWebViewLayout();
		webView.loadUrl(String.format("http://portal.example/sp/event/detail?sid=%1$s&eid=%2$s", shopId, eventId));
	}
	
	/**
	 * Tracks and loads the stamp page; no access log is sent.
	 */
	public final void showStampPage() {
		showWebViewLayout();
    	trackScreen(getString(R.string.navi_title_stamp));
		webView.loadUrl(String.format("http://portal.example/sp/stamp?sid=%1$s&uid=%2$s", shopId, AppPrefs.getUuid(getApplicationContext())));
	}
	
	/**
	 * Loads the coupon page with a cid, which opens that coupon; the footer highlight is left
	 * unchanged.
	 */
	public final void showCouponDetail(String couponId) {
		showWebViewLayout();
		webView.loadUrl(String.format("http://portal.example/sp/top-coupon?sid=%1$s&uid=%2$s&cid=%3$s", shopId, AppPrefs.getUuid(getApplicationContext()), couponId));
	}

	/**
	 * Loads the house page and records "house_access_time".
	 */
	public final void showHousePage() {
		showWebViewLayout();
    	trackScreen(getString(R.string.navi_title_house));
		webView.loadUrl(String.format("http://portal.example/sp/house?sid=%1$s&uid=%2$s", shopId, AppPrefs.getUuid(getApplicationContext())));
    	if (accessLogTask == null) {
    		accessLogTask = new AccessLogRequest(this, requestQueue, shopId);
    	}
    	accessLogTask.sendAccessLog("house_access_time");
	}

	/**
	 * A value of "1" switches to the new-notice icon and any other value restores the normal one;
	 * the value must be non-null.
	 */
	public final void setNoticeIcon(String value) {
    	// アイコンを更新
    	if (value.equals("1")) {
    		((ImageButton)findViewById(R.id.btnFooterNotice)).setImageResource(R.drawable.f_navi_push_new_onoff);
    	} else {
    		((ImageButton)findViewById(R.id.btnFooterNotice)).setImageResource(R.drawable.f_navi2_onoff);
    	}
	}

	/**
	 * Loads the photo category page and records "photo_access_time".
	 */
	public final void showPhotoPage() {
		showWebViewLayout();
    	trackScreen(getString(R.string.navi_title_photo));
		webView.loadUrl(String.format("http://portal.example/sp/photocategory?sid=%1$s&uid=%2$s", shopId, AppPrefs.getUuid(getApplicationContext())));
    	if (accessLogTask == null) {
    		accessLogTask = new AccessLogRequest(this, requestQueue, shopId);
    	}
    	accessLogTask.sendAccessLog("photo_access_time");
	}

	/**
	 * Same rule as setNoticeIcon, applied to the event footer button.
	 */
	public final void setEventIcon(String value) {
    	// アイコンを更新
    	if (value.equals("1")) {
    		((ImageButton)findViewById(R.id.btnFooterEvent)).setImageResource(R.drawable.f_navi_event_new_onoff);
    	} else {
    		((ImageButton)findViewById(R.id.btnFooterEvent)).setImageResource(R.drawable.f_navi3_onoff);
    	}
	}

	/**
	 * Loads the movie page with the sid only and records "movie_access_time".
	 */
	public final void showMoviePage() {
		showWebViewLayout();
    	trackScreen(getString(R.string.navi_title_movie));
		webView.loadUrl(String.format("http://portal.example/sp/movie?sid=%1$s", shopId));
    	if (accessLogTask == null) {
    		accessLogTask = new AccessLogRequest(this, requestQueue, shopId);
    	}
    	accessLogTask.sendAccessLog("movie_access_time");
	}

	/**
	 * The requester is built once with the WebView so it can load the push detail into it; each
	 * call sends the given key.
	 */
	protected final void handlePushKey(String pushKey) {
		if (pushTask == null) {
			pushTask = new PushDetailRequester(this, requestQueue, webView);
		}
		pushTask.requestPushDetail(pushKey);
	}

	/**
	 * Loads the live page and records "live_access_time".
	 */
	public final void showLivePage() {
		showWebViewLayout();
    	trackScreen(getString(R.string.navi_title_live));
		webView.loadUrl(String.format("http://portal.example/sp/live?sid=%1$s&uid=%2$s", shopId, AppPrefs.getUuid(getApplicationContext())));
    	if (accessLogTask == null) {
    		accessLogTask = new AccessLogRequest(this, requestQueue, shopId);
    	}
    	accessLogTask.sendAccessLog("live_access_time");
	}

	/**
	 * An empty title is ignored and the activity stays open. Otherwise the title is returned as
	 * the "title" extra, with RESULT_OK when shopId is "19" and result code 2 for any other shop.
	 */
	public final void finishWithTitle(String title) {
		if (title.length() == 0) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("title", title);
		if ("19".equals(shopId)) {
			setResult(RESULT_OK, intent);
		} else {
			setResult(2, intent);
		}
		finish();
	}

	/**
	 * Loads the shop page and records "enterprise_access_time".
	 */
	public final void showEnterprisePage() {
		showWebViewLayout();
    	trackScreen(getString(R.string.navi_title_enterprise));
		webView.loadUrl(String.format("http://portal.example/sp/enterprise?sid=%1$s&uid=%2$s", shopId, AppPrefs.getUuid(getApplicationContext())));
    	if (accessLogTask == null) {
    		accessLogTask = new AccessLogRequest(this, requestQueue, shopId);
    	}
    	accessLogTask.sendAccessLog("enterprise_access_time");
	}

	/**
	 * Sends a screen view only when shopInfo is already cached and has a non-empty tracking id. It
	 * does not load shopInfo itself, so screens opened before the first load are not tracked.
	 */
	protected final void trackScreen(String name) {
		if (shopInfo == null) {
			return;
		}
		Context context = getApplicationContext();
		String trackingId = shopInfo.getTrackingId();
		if (trackingId != null) {
			if (trackingId.length() != 0) {
				// "&cd" is the screen name field of the analytics hit
				aj.a(context).a(trackingId).a(MapBuilder.createAppView().set("&cd", name).build());
			}
		}
	}

	/**
	 * Loads the web access map and records "map_access_time"; unlike OnClickMap, it never shows
	 * the native map frame.
	 */
	public final void showMapPage() {
    	showWebViewLayout();
    	trackScreen(getString(R.string.navi_title_map));
		webView.loadUrl(String.format("http://portal.example/sp/access-map?sid=%1$s&uid=%2$s", shopId, AppPrefs.getUuid(getApplicationContext())));
    	if (accessLogTask == null) {
    		accessLogTask = new AccessLogRequest(this, requestQueue, shopId);
    	}
    	accessLogTask.sendAccessLog("map_access_time");
	}

	/**
	 * Same page and tracking title as OnClickOther, but the footer highlight is left unchanged.
	 */
	public final void showSettingPage() {
		showWebViewLayout();
    	trackScreen(getString(R.string.navi_title_info));
		webView.loadUrl(String.format("http://portal.example/sp/setting?sid=%1$s", shopId));
	}

	/**
	 * Loads the my-page with the sid only; no tracking is sent.
	 */
	public final void showMyPage() {
    	showWebViewLayout();
		webView.loadUrl(String.format("http://portal.example/sp/mypage?sid=%1$s", shopId));
	}

    /**
     * Sets up the screen in this order: layout, default shop, location service, queue, first-run
     * dialog, launch extras, footer, WebView settings, home page, optional topMenu page, toggle
     * states and shop detail request. Later steps depend on earlier ones, for example the WebView
     * must exist before the home page loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested after
        // content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_webview);
        // Default shop id; the launch extras below may replace it.
        shopId = "19";

    	Intent tracking = new Intent(this, LocationService.class);
    	startService(tracking);

        if (requestQueue == null) {
        	requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        // 初回起動時のみ UserInfoDialog を表示する
        if (AppPrefs.isFirstSegment(getApplicationContext())) {
	        // The dialog receives shopId before the extras are read, so it always gets the default
	        // value.
	        UserInfoDialog dialog = new UserInfoDialog();
	        Bundle args = new Bundle();
	        args.putString("shopId", shopId);
	        dialog.setArguments(args);
	        dialog.show(getSupportFragmentManager(), "");
		}

        Intent intent = getIntent();
		if (intent != null) {
	        // モードが指定された場合はページモードを設定
			pageMode = StringUtils.nullToEmpty(intent.getStringExtra("model_type"));
			topMenu = StringUtils.nullToEmpty(intent.getStringExtra("topmenu"));
	        pageId = StringUtils.nullToEmpty(intent.getStringExtra("page_id"));
	        ((ImageButton) findViewById(R.id.btnAppHome)).setVisibility(View.GONE);

	        // Shortcut launches hide both the back and home buttons. Any other non-empty mode
	        // shows back and reads displayMode, and no mode hides back.
	        if (pageMode.equals("shortcut")) {
	        	shopId = intent.getStringExtra("shop_id");
	            ((ImageButton) findViewById(R.id.btnHeaderBack)).setVisibility(View.GONE);
	            ((ImageButton) findViewById(R.id.btnAppHome)).setVisibility(View.GONE);
	        } else if (pageMode.length() > 0) {
	        	shopId = intent.getStringExtra("shop_id");
	            ((ImageButton) findViewById(R.id.btnHeaderBack)).setVisibility(View.VISIBLE);
	            displayMode = StringUtils.nullToEmpty(intent.getStringExtra("mode"));
			} else {
				((ImageButton) findViewById(R.id.btnHeaderBack)).setVisibility(View.GONE);
			}
		}

        // Footer を表示
        ((LinearLayout)findViewById(R.id.footer)).setVisibility(View.VISIBLE);
        ((LinearLayout)findViewById(R.id.header)).setVisibility(View.GONE);

        // Built after the extras are read, so the client gets the final shopId.
        WebViewPageClient client = new WebViewPageClient(this, shopId);
        webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(client);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setUserAgentString(AppPrefs.getUserAgent(getApplicationContext()));
        webView.getSettings().setJavaScriptEnabled(true);
        // Newer platforms use the plugin-state setting; older ones use the earlier boolean switch.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        } else {
            webView.getSettings().setPluginsEnabled(true);
        }
        // The application cache is limited to 8 MiB (1024*1024*8 = 8,388,608 bytes) and kept in
        // the app's cache directory.
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAppCacheMaxSize(1024*1024*8);
        webView.getSettings().setAppCachePath(getCacheDir().getAbsolutePath());
        // Cached pages are used even if stale, and the network is used only on a miss; onPause
        // clears this cache, so the reuse lasts only until the next pause.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // Together with overview mode, pages with a wide viewport are zoomed out to fit the screen
        // width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true); 
        // Home is loaded first; a topMenu case below then loads its own page into the same
        // WebView, replacing it.
        OnClickHome(findViewById(R.id.btnFooterHome));
        // トップメニューから指定されたページを開く
        switch (topMenu == null ? "" : topMenu) {
        case "top_menu": showMenuPage(); break;
        case "top_stamp": showStampPage(); break;
        case "top_event": OnClickTopEvent(findViewById(R.id.btnFooterEvent)); break;
        // Uses pageId as the event id; when the extra is absent this is an empty string.
        case "top_event_detail": showEventDetail(pageId); break;
        case "top_movie": showMoviePage(); break;
        case "top_push": OnClickTopPush(findViewById(R.id.btnFooterNotice)); break;
        case "top_info": showSettingPage(); break;
        case "top_coupon": showCouponPage(); break;
        case "top_coupon_detail": showCouponDetail(pageId); break;
        case "top_photo": showPhotoPage(); break;
        case "top_enterprise": showEnterprisePage(); break;
        case "top_house": showHousePage(); break;
        case "top_live": showLivePage(); break;
        case "top_map": showMapPage(); break;
        case "top_guid": showGuidePage(); break;
        case "top_inquiry": OnClickInquiry(findViewById(R.id.btnFooterInquiry)); break;
        default: break;
        }
        ((ToggleButton)findViewById(R.id.togPush)).setChecked(AppPrefs.isPushEnabled(getApplicationContext()));
        ((ToggleButton)findViewById(R.id.togSound)).setChecked(AppPrefs.isSoundEnabled(getApplicationContext()));

        // Shop details are requested on every creation, even when a local row already exists.
        requestShopDetail();
    }
    
    @Override 
	protected void onDestroy() { 
        super.onDestroy(); 
    }

    /**
     * Back is handled here only while the WebView has history. It hides navi_button2, then either
     * leaves the settings frame or goes back a page. Other keys, and back with no history, go to
     * the default handling.
     */
    @Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
        	((Button)findViewById(R.id.navi_button2)).setVisibility(View.GONE);
        	if (webView == null) {
        		return true;
        	}
            if (((FrameLayout)findViewById(R.id.laySetting)).getVisibility() == View.VISIBLE) {
            	((FrameLayout)findViewById(R.id.layWebview)).setVisibility(View.VISIBLE);
            	((FrameLayout)findViewById(R.id.layMap)).setVisibility(View.INVISIBLE);
            	((FrameLayout)findViewById(R.id.laySetting)).setVisibility(View.INVISIBLE);
            } else {
            	webView.goBack();
            }
            return true;
        } else {
        	return super.onKeyDown(keyCode, event);
		}
    }

    /**
     * Replaces the stored intent so that onResume reads the push_key of the newest launch rather
     * than the first one.
     */
    @Override 
	protected void onNewIntent(Intent intent) { 
        super.onNewIntent(intent); 
        setIntent(intent); 
    }

    /**
     * Clears the WebView cache, including its disk files, and any find-in-page highlights, then
     * pauses the WebView.
     */
    @Override 
	protected void onPause() { 
        super.onPause();        
        webView.clearCache(true); 
        webView.clearMatches(); 
        webView.onPause(); 
    }

    @Override 
	protected void onRestart() { 
        super.onRestart(); 
        // onStop stopped the queue that the screen's requests share
        requestQueue.start();
        // Each return from the stopped state sends a user check with the current shopId through
        // the restarted queue.
        new UserCheckRequest(this, requestQueue, shopId).requestUserCheck();
    }

    /**
     * On each resume this checks connectivity, may request shop details, sets up the map once, and
     * handles a pending push.
     */
    @Override 
	public void onResume() {
        super.onResume(); 
        webView.onResume(); 
        this.checkNetworkConnection();
        // Shop details are requested only when a GCM registration id exists and the started
        // counter in AppPrefs is 0.
        if (GCMRegistrar.getRegistrationId(getApplicationContext()).equals("") == false) {
	        if (AppPrefs.getStarted(getApplicationContext()) == 0) {
				requestShopDetail();
	        }
        }
       
        // The map is set up only once; after googleMap is non-null, later resumes skip this block.
        if (googleMap == null) {
            googleMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).a();
            if (googleMap != null) {
            	// Uses the cached field without loading it, so on the first resume the default
            	// location is used unless something has already loaded shopInfo.
            	if (shopInfo == null) {
    	    		googleMap.a(CameraUpdateFactory.newCameraPosition(new com.google.android.gms.maps.model.c().a(defaultLocation).a(mapZoom).a()));
            	} else {
            		LatLng latLng = new LatLng(shopInfo.getLatitude(), shopInfo.getLongitude());
            		googleMap.a(CameraUpdateFactory.newCameraPosition(new com.google.android.gms.maps.model.c().a(latLng).a(mapZoom).a()));
            	}
            	googleMap.b();
            	googleMap.c().a();
            	// The info-window adapter and two listeners all receive this activity, so map
            	// events can call back into its methods.
            	googleMap.a(new MarkerInfoWindowAdapter(this));
                googleMap.a(new WebViewMapListenerA(this));
            	googleMap.a(new WebViewMapListenerB(this));
            	// Called only once a map exists, which satisfies updateMapMarker's need for a
            	// non-null googleMap.
            	this.updateMapMarker();
            }
        }
        
        // Event type "1" or "2" marks a pending push. Its key is read from the current intent, and
        // the type and stored event_id are cleared afterwards so the push is handled only once.
        if (AppPrefs.getEventType(this).equals("2") || AppPrefs.getEventType(this).equals("1")) {
        	Intent push = getIntent();
        	String pushKey = push.getStringExtra("push_key");
        	handlePushKey(pushKey);
            AppPrefs.setEventType(this, "");
			SharedPreferences prefs = getSharedPreferences("SharedData", Context.MODE_PRIVATE);
			prefs.edit().putString("event_id", "").commit();
        }

    }

    @Override
	public void onStart() {
    	super.onStart();
    }
    
    /**
     * Stopping the queue holds back queued requests while the screen is not visible; onRestart
     * starts it again.
     */
    @Override
	public void onStop() {
    	super.onStop();
        if (requestQueue != null) {
        	requestQueue.stop();
        }
    }

	/**
	 * Loads the guide page and records "guid_access_time".
	 */
	public final void showGuidePage() {
    	showWebViewLayout();
    	trackScreen(getString(R.string.navi_title_guide));
		webView.loadUrl(String.format("http://portal.example/sp/guid?sid=%1$s&uid=%2$s", shopId, AppPrefs.getUuid(getApplicationContext())));
    	if (accessLogTask == null) {
    		accessLogTask = new AccessLogRequest(this, requestQueue, shopId);
    	}
    	accessLogTask.sendAccessLog("guid_access_time");
	}

	/**
	 * Only loads the page; frames, footer and tracking are left unchanged.
	 */
	public final void showSettingLink() {
		webView.loadUrl(String.format("http://portal.example/sp/setting/link?sid=%1$s", shopId));
	}

	/**
	 * Hides the footer as well. Only onCreate sets it visible again, so it stays hidden for the
	 * rest of this screen's life.
	 */
	public final void showMenuPage() {
    	showWebViewLayout();
        ((LinearLayout)findViewById(R.id.footer)).setVisibility(View.GONE);
		webView.loadUrl(String.format("http://portal.example/sp/menu?sid=%1$s", shopId));
	}

	/**
	 * Same page as showCouponPage, but it clears the footer highlight and sends no access log.
	 */
	public final void showCouponList() {
    	showWebViewLayout();
    	trackScreen(getString(R.string.navi_title_coupon));
    	resetFooterSelection();
		webView.loadUrl(String.format("http://portal.example/sp/top-coupon?sid=%1$s&uid=%2$s", shopId, AppPrefs.getUuid(getApplicationContext())));
	}

	/**
	 * Builds the same share text as OnClickHeaderShare, so pages can start sharing without a
	 * button view.
	 */
	public final void shareApp() {
    	ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(this);
        // ダイアログタイトル
        builder.setChooserTitle(getString(R.string.app_name));
        // メール本文
        String mailText = "[" + getString(R.string.app_name) + "]" + getString(R.string.msg_share) + String.format("http://portal.example/app/download?sid=%1$s", shopId);
        builder.setText(mailText);
        builder.setType("text/plain");
        builder.startChooser();
	}

	/**
	 * Loads the stamp completion page without changing frames or sending tracking.
	 */
	public final void showStampComplete() {
		resetFooterSelection();
        webView.loadUrl(String.format("http://portal.example/sp/stamp/topcomplete?sid=%1$s&uid=%2$s", shopId, AppPrefs.getUuid(getApplicationContext())));
	}

	/**
	 * Same page as showStampPage, but without tracking and without switching frames.
	 */
	public final void showStampList() {
		resetFooterSelection();
        webView.loadUrl(String.format("http://portal.example/sp/stamp?sid=%1$s&uid=%2$s", shopId, AppPrefs.getUuid(getApplicationContext())));
	}

	/**
	 * Deselects all five footer buttons. The back button always ends up visible, because the final
	 * call runs whatever pageMode holds.
	 */
	public final void resetFooterSelection() {
    	((ImageButton)findViewById(R.id.btnFooterHome)).setSelected(false);
    	((ImageButton)findViewById(R.id.btnFooterNotice)).setSelected(false);
    	((ImageButton)findViewById(R.id.btnFooterEvent)).setSelected(false);
    	((ImageButton)findViewById(R.id.btnFooterInquiry)).setSelected(false);
    	((ImageButton)findViewById(R.id.btnFooterTel)).setSelected(false);
        if (pageMode == null) {
        	((ImageButton)findViewById(R.id.btnHeaderBack)).setVisibility(View.GONE);
        }
        ((ImageButton)findViewById(R.id.btnHeaderBack)).setVisibility(View.VISIBLE);
	}

	/**
	 * Clears the footer first, so only the inquiry button stays highlighted.
	 */
	public final void selectInquiryFooter() {
		resetFooterSelection();
    	((ImageButton)findViewById(R.id.btnFooterInquiry)).setSelected(true);
	}

	/**
	 * onCreate hides the header; only this method shows it again.
	 */
	public final void showHeader() {
		((LinearLayout)findViewById(R.id.header)).setVisibility(View.VISIBLE);
	}

	public final void hideHeader() {
		((LinearLayout)findViewById(R.id.header)).setVisibility(View.GONE);
	}

}
