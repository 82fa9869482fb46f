/*
 * Top-menu screen. onCreate starts LocationService, shows a user info dialog when the stored
 * segment flag is first, and configures a WebView. The WebView gets JavaScript, plugins, the HTML5
 * app cache and the stored user agent, then loads the top menu page for shop 19 and the stored
 * UUID. The back key always finishes the activity. showNetworkDialog and shareApp are helpers
 * other classes can call, for an offline warning and a share chooser.
 */
package com.sytalix.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.sytalix.android.api.AccessLogRequest;
import com.sytalix.android.common.AppPrefs;
import com.sytalix.android.dialog.UserInfoDialog;
import com.sytalix.android.progress.LoadingDialog;
import com.sytalix.android.ta00019.R;

/**
 * トップメニューページ表示用ActivityClass
 *
 */
public class TopWebViewActivity extends FragmentActivity {

    public  WebView webView;
    private String shopId       = null;
    private AccessLogRequest helper =null;
    private boolean done = false;
    private RequestQueue requestQueue  = null;
    private AlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        shopId = "19";
        String topWebUri = String.format("http://app-server.example/sp/top-menu?sid=%1$s&uid=%2$s", shopId,
                                         AppPrefs.getUuid(getApplicationContext()));

        setContentView(R.layout.activity_webview_top);

        // 位置情報取得サービス起動
        startService(new Intent(this, LocationService.class));

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        // The dialog receives the shop id in its arguments Bundle under the key "shopId", and it
        // is shown with an empty tag.
        if (AppPrefs.isFirstSegment(getApplicationContext())) {
            UserInfoDialog dialog = new UserInfoDialog();
            Bundle args = new Bundle();
            args.putString("shopId", shopId);
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), "");
        }

        LoadingDialog progressDialog = new LoadingDialog(TopWebViewActivity.this);
        TopWebViewClient client = new TopWebViewClient(this, progressDialog);
        webView = (WebView) findViewById(R.id.webViewTop);
        webView.setWebViewClient(client);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setUserAgentString(AppPrefs.getUserAgent(getApplicationContext()));
        webView.getSettings().setJavaScriptEnabled(true);
        int sdk = Build.VERSION.SDK_INT;

        // プラグインの有効化（API 7以下は旧API）
        if (sdk > Build.VERSION_CODES.ECLAIR_MR1) {
            // setPluginState exists only from API 8, so API 7 and below take the older boolean
            // call.
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        } else {
            webView.getSettings().setPluginsEnabled(true);
        }

        //HTML5 (スマートフォンでのストレージを使ったキャッシュ)
        webView.getSettings().setAppCacheEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes, an 8 MiB cap for the HTML5 application cache kept
        // under the app's cache directory.
        webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        webView.getSettings().setAppCachePath(getCacheDir().getAbsolutePath());
        // LOAD_CACHE_ELSE_NETWORK uses any cached copy even when it has expired, so the top page
        // can show stale content until the cache is cleared.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // Wide viewport together with overview mode makes the page follow its viewport width and
        // open zoomed out to fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.loadUrl(topWebUri);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        switch(keyCode){
        // Back is consumed and always finishes the activity, so the WebView's page history is
        // never stepped back.
        case KeyEvent.KEYCODE_BACK:
            //ブラウザを閉じる処理
            OnClickPageBack(null);

            //trueを返すとデフォルトの処理をしない
            return true;
        default:
            break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Takes a View so it has the shape of a layout onClick handler; the view is ignored, and the
     * back key passes null.
     */
    public void OnClickPageBack(View v)
    {
        this.finish();
    }

    /**
     * ネットワークが接続されていない場合はダイアログを表示する
     * （アプリの終了処理はしない）
     */
    protected final void showNetworkDialog() {
        // The device counts as offline until the active network reports connected. A null active
        // network, as with no connection at all, leaves isOnline false.
        boolean isOnline = false;
        ConnectivityManager manager = (ConnectivityManager)getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager.getActiveNetworkInfo() != null) {
            isOnline = manager.getActiveNetworkInfo().isConnected();
        }
        if (!isOnline) {
            // A dialog still showing is dismissed before the field is replaced, so repeated calls
            // never stack two warnings.
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
            dialog = new AlertDialog.Builder(this).create();
            dialog.setTitle(getString(R.string.msg_network_check_title));
            dialog.setMessage(getString(R.string.msg_network_check_message));
            // The OK button goes to TopDialogClickListener and key presses go to
            // TopDialogKeyListener, both given this activity.
            dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                    getString(R.string.button_ok), new TopDialogClickListener(this));
            dialog.setOnKeyListener(new TopDialogKeyListener(this));
            dialog.show();
        }
    }

    /**
     * share contents
     */
    public final void shareApp() {
        android.support.v4.app.ShareCompat.IntentBuilder builder = android.support.v4.app.ShareCompat.IntentBuilder.from(this);
        builder.setChooserTitle(getString(R.string.app_name));

        // The text is the app name in square brackets, then the share message, then the download
        // address built with the shop id.
        String str = "["
                + getString(R.string.app_name)
                + "]"
                + getString(R.string.msg_share)
                + String.format("http://app-server.example/app/download?sid=%1$s", shopId);
        builder.setText(str);
        builder.setType("text/plain");
        builder.startChooser();
    }
}
