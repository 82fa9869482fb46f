/*
 * Drives the top-menu WebView: it shows the loading dialog while a page loads, asks the activity
 * for its network dialog on a load error, and turns each navigation the WebView offers it into an
 * app action. Custom top-menu markers open WebViewActivity with a topmenu extra naming the screen,
 * the sns marker shares the app, and other links are either opened outside the app or dropped.
 */
package com.sytalix.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sytalix.android.progress.LoadingDialog;

final class TopWebViewClient
   extends WebViewClient
{
    /**
     * Shared with the activity; shown at each page start and dismissed when a page finishes.
     */
    final LoadingDialog loadingDialog;
    final TopWebViewActivity activity;

    TopWebViewClient(TopWebViewActivity activity, LoadingDialog loadingDialogue)
    {
        super();
        this.activity = activity;
        this.loadingDialog = loadingDialogue;
    }

    @Override
    public final void onLoadResource(WebView webview, String url)
    {
        super.onLoadResource(webview, url);
    }

    @Override
    public final void onPageFinished(WebView webview, String url)
    {
        super.onPageFinished(webview, url);

        // Only a showing dialog is dismissed, so several finish callbacks after one start dismiss
        // it once.
        if(loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public final void onPageStarted(WebView webview, String url, Bitmap bitmap)
    {
        super.onPageStarted(webview, url, bitmap);

        // Shown again at every page start, even if an earlier start already left it showing.
        loadingDialog.show();
    }

    @Override
    public final void onReceivedError(WebView  webview, int errorCode, String description, String failingUrl)
    {
        // The loading dialog is not dismissed here; only onPageFinished does that.
        activity.showNetworkDialog();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String url)
    {
        // Checks run in order and use contains, so the first marker found anywhere in the URL
        // wins; a URL holding both top-menu-shop: and top-menu-menu: opens the shop screen.
        Intent intent;

        if(url.contains("top-menu-shop:")) {
            // Shop page
            intent = new Intent(activity, WebViewActivity.class);
            // No topmenu extra is put for the shop, so WebViewActivity gets an intent with no
            // extras.
            activity.startActivity(intent);

        } else if(url.contains("top-menu-menu:")) {
            // Menu page
            intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("topmenu", "top_menu");
            activity.startActivity(intent);
        } else if(url.contains("top-menu-stamp:")) {
            // Stamp page
            intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("topmenu", "top_stamp");
            activity.startActivity(intent);
        } else if(url.contains("top-menu-event:")) {
            // Event page
            intent = new Intent(activity, WebViewActivity.class);
            // Only the bare marker with nothing after it opens the event list; anything longer is
            // treated as a detail link, and its page_id query parameter is passed on, as null when
            // the link has none.
            if(url.equals("top-menu-event:")) {
                intent.putExtra("topmenu", "top_event");
            } else {
                Uri uri = Uri.parse(url);
                String param = uri.getQueryParameter("page_id");
                intent.putExtra("topmenu", "top_event_detail");
                intent.putExtra("page_id", param);
            }
            activity.startActivity(intent);
        } else if(url.contains("top-menu-movie:")) {
            // Movie page
            intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("topmenu", "top_movie");
            activity.startActivity(intent);
        } else if(url.contains("top-menu-push:")) {
            // Push page
            intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("topmenu", "top_push");
            activity.startActivity(intent);
        } else if(url.contains("top-menu-info:")) {
            // Info page
            intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("topmenu", "top_info");
            activity.startActivity(intent);
        } else if(url.contains("top-menu-coupon:")) {
            // Coupon page
            intent = new Intent(activity, WebViewActivity.class);
            // Same split as events: the bare marker opens the coupon list, anything longer opens a
            // detail screen keyed by page_id.
            if(url.equals("top-menu-coupon:")) {
                intent.putExtra("topmenu", "top_coupon");
            } else {
                Uri uri = Uri.parse(url);
                String param = uri.getQueryParameter("page_id");
                intent.putExtra("topmenu", "top_coupon_detail");
                intent.putExtra("page_id", param);
            }
            activity.startActivity(intent);
        } else if(url.contains("top-menu-photo:")) {
            // Photo page
            intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("topmenu", "top_photo");
            activity.startActivity(intent);
        } else if(url.contains("link:")) {
            // External link
            Uri uri = Uri.parse(url);
            // Here page_id carries a whole target address, not an id; it is parsed and opened with
            // ACTION_VIEW, so the system picks the app that handles it.
            String param = uri.getQueryParameter("page_id");
            Uri externalUri = Uri.parse(param);
            Intent externalIntent = new Intent("android.intent.action.VIEW", externalUri);
            webview.getContext().startActivity(externalIntent);
        } else if(url.contains("top-menu-enterprise:")) {
            // Enterprise page
            intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("topmenu", "top_enterprise");
            activity.startActivity(intent);
        } else if(url.contains("top-menu-house:")) {
            // House page
            intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("topmenu", "top_house");
            activity.startActivity(intent);
        } else if(url.contains("top-menu-live:")) {
            // Live page
            intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("topmenu", "top_live");
            activity.startActivity(intent);
        } else if(url.contains("top-menu-map:")) {
            // Map page
            intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("topmenu", "top_map");
            activity.startActivity(intent);
        } else if(url.contains("top-menu-guid:")) {
            // Guide page
            intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("topmenu", "top_guid");
            activity.startActivity(intent);;
        } else if(url.contains("top-menu-tel:")) {
            // Tel link: nothing to do here
        } else if(url.contains("top-menu-sns:")) {
            // The sns marker opens no screen; the activity's shareApp does the work.
            activity.shareApp();
        } else if(url.contains("top-menu-inquiry:")) {
            intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("topmenu", "top_inquiry");
            activity.startActivity(intent);
        } else if (url.contains("http://app-server.example")) {
            // App server links are not handled

        } else {
            // External site link
            Uri uri = Uri.parse(url);
            // Any URL matching no marker and not containing the app server address leaves the app
            // through ACTION_VIEW; for example an https page is handed to whatever app handles
            // that address.
            Intent externalIntent = new Intent("android.intent.action.VIEW", uri);
            webview.getContext().startActivity(externalIntent);
        }

        // Always true, so the WebView itself loads none of these URLs, including the tel and
        // app-server links that are handled by doing nothing.
        return true;
    }
}
