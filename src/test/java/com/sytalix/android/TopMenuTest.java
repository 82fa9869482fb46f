/*
 * Tests TopWebViewActivity and the in-app browser CasaWebViewActivity. Top-menu links open
 * WebViewActivity at a section page, while outside links and SNS are handed to the system. Both
 * screens answer a load error while offline with a network-check dialog. setUp fixes the uuid to
 * top-user, so the expected URLs can be spelled out.
 */
package com.sytalix.android;

import static com.sytalix.android.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.sytalix.android.progress.LoadingDialog;
import com.sytalix.android.ta00019.R;

@RunWith(RobolectricTestRunner.class)
public class TopMenuTest {

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        // These preferences are written before any activity starts, and top-user appears as uid in
        // every expected URL below.
        prefs().edit().putBoolean("first_segment", false).putString("uuid", "top-user").commit();
    }

    @Test
    public void topMenuLinksOpenTheShopScreenAtTheirSection() throws Exception {
        TopWebViewActivity top = Robolectric.buildActivity(TopWebViewActivity.class).setup().get();
        // The top page loads from the app server host, while the sections it links to load from
        // the portal host.
        assertEquals("http://app-server.example/sp/top-menu?sid=19&uid=top-user", url(top.webView));
        WebViewClient client = shadowOf(top.webView).getWebViewClient();
        // Each pair is a link the page may request and the URL the started WebViewActivity must
        // load. page_id becomes eid for events and cid for coupons. The event link carries no uid,
        // but the other pairs do.
        String[][] links = {{"top-menu-stamp:", "http://portal.example/sp/stamp?sid=19&uid=top-user"},
                {"top-menu-event://?page_id=9", "http://portal.example/sp/event/detail?sid=19&eid=9"},
                {"top-menu-coupon://?page_id=4", "http://portal.example/sp/top-coupon?sid=19&uid=top-user&cid=4"},
                {"top-menu-push:", "http://portal.example/sp/notice?sid=19&uid=top-user"},
                {"top-menu-live:", "http://portal.example/sp/live?sid=19&uid=top-user"},
                {"top-menu-shop:", "http://portal.example/sp/top-menu?sid=19&uid=top-user"}};
        for (String[] link : links) {
            // Each link is checked against the activity started for it before the next link is
            // sent.
            client.shouldOverrideUrlLoading(top.webView, link[0]);
            assertEquals(link[1], url(AppHost.next(top, WebViewActivity.class).webView));
        }
        client.shouldOverrideUrlLoading(top.webView, "link://?page_id=http://www.example.com/");
        assertEquals("http://www.example.com/", shadowOf(top).getNextStartedActivity().getData().toString());
        client.shouldOverrideUrlLoading(top.webView, "http://www.example.net/");
        assertEquals(Intent.ACTION_VIEW, shadowOf(top).getNextStartedActivity().getAction());
        client.shouldOverrideUrlLoading(top.webView, "top-menu-sns:");
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(top).getNextStartedActivity().getAction());

        // With no active network, the load error must bring up the dialog titled
        // msg_network_check_title.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        client.onReceivedError(top.webView, -2, "offline", "http://app-server.example/sp/top-menu");
        assertEquals(top.getString(R.string.msg_network_check_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Back on the top screen finishes it.
        top.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(top.isFinishing());
    }

    @Test
    public void inAppBrowserLoadsThePageAndShowsLoadErrors() throws Exception {
        // The page to open is passed in the couponland_url extra.
        CasaWebViewActivity browser = Robolectric.buildActivity(CasaWebViewActivity.class,
                new Intent().putExtra("couponland_url", "http://www.example.com/coupon")).setup().get();
        // The browser's WebView is taken as the first child of the content view, since the test
        // finds it without an id.
        WebView page = (WebView) ((android.view.ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://www.example.com/coupon", url(page));
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Page start must show a LoadingDialog, and page finish must dismiss it.
        client.onPageStarted(page, "http://www.example.com/coupon", null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog && ShadowDialog.getLatestDialog().isShowing());
        client.onPageFinished(page, "http://www.example.com/coupon");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // An offline error shows the network-check message and loads an error page whose data
        // holds msg_error_page.
        client.onReceivedError(page, -2, "offline", "http://www.example.com/coupon");
        assertEquals(browser.getString(R.string.msg_network_check_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains(browser.getString(R.string.msg_error_page)));
    }
}
