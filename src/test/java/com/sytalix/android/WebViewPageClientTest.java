/*
 * Tests the shop screen's WebViewClient through tap, which sends a link the way the page would.
 * Each link loads a portal page into shop.webView, starts another activity, adds a dialog fragment
 * tagged "dialog", or sends an API request, and some links do more than one of these. setUp signs
 * up and keeps the shop screen and uid that the expected URLs carry. The last test calls the
 * page-finished and error callbacks on the client directly.
 */
package com.sytalix.android;

import static com.sytalix.android.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.sytalix.android.common.AppPrefs;
import com.sytalix.android.dialog.StampAuthDialog;
import com.sytalix.android.dialog.TicketUseDialog;
import com.sytalix.android.dialog.TicketConfirmDialog;
import com.sytalix.android.dialog.UserInfoDialog;
import com.sytalix.android.ta00019.R;

@RunWith(RobolectricTestRunner.class)
public class WebViewPageClientTest {

    /**
     * The shop screen returned by signUp, which every tap goes through.
     */
    private WebViewActivity shop;
    private String uid;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        shop = signUp();
        uid = AppPrefs.getUuid(app());
    }

    /**
     * Pops the next activity the shop started, so each check sees only the start caused by the tap
     * before it.
     */
    private Intent started() {
        return shadowOf(shop).getNextStartedActivity();
    }

    private Fragment dialog() {
        // Pending transactions are run first, because the tap adds the dialog through a
        // transaction that has not yet executed.
        shop.getSupportFragmentManager().executePendingTransactions();
        Fragment dialog = shop.getSupportFragmentManager().findFragmentByTag("dialog");
        // The dialog is removed, so the next lookup finds the fragment the following tap adds
        // under the same tag and not this one.
        shop.getSupportFragmentManager().beginTransaction().remove(dialog).commit();
        shop.getSupportFragmentManager().executePendingTransactions();
        return dialog;
    }

    @Test
    public void topMenuLinksOpenTheirSections() throws Exception {
        // Section links build portal URLs. page_id becomes eid for events and cid for coupons, and
        // the event URL leaves out the uid.
        tap(shop, "top-menu-event://?page_id=7");
        assertEquals("http://portal.example/sp/event/detail?sid=19&eid=7", url(shop.webView));
        tap(shop, "top-menu-coupon://?page_id=8");
        assertEquals("http://portal.example/sp/top-coupon?sid=19&uid=" + uid + "&cid=8", url(shop.webView));
        tap(shop, "top-menu-house:");
        assertEquals("http://portal.example/sp/house?sid=19&uid=" + uid, url(shop.webView));
        // The house section also logs house_access_time.
        request("/api/access?", uid, "name=house_access_time");
        tap(shop, "top-menu-menu:");
        // top-menu-menu hides the footer.
        assertEquals(View.GONE, shop.findViewById(R.id.footer).getVisibility());
        tap(shop, "top-menu-guid:");
        assertEquals("http://portal.example/sp/guid?sid=19&uid=" + uid, url(shop.webView));
        tap(shop, "top-menu-shop:");
        assertEquals("http://portal.example/sp/top-menu?sid=19&uid=" + uid, url(shop.webView));
        // A setting link on the mobile host ends with the setting page loaded from the portal host
        // and the Tel footer button selected.
        tap(shop, "http://mobile.portal.example/sp/setting?sid=19");
        assertEquals("http://portal.example/sp/setting?sid=19", url(shop.webView));
        assertTrue(shop.findViewById(R.id.btnFooterTel).isSelected());
        // The first coupon or stamp visit with an empty profile asks for it
        tap(shop, "top-menu-stamp:");
        // Stamp, like coupons, asks for the profile on the first visit, so a UserInfoDialog must
        // be open.
        assertEquals("http://portal.example/sp/stamp?sid=19&uid=" + uid, url(shop.webView));
        assertTrue(dialog() instanceof UserInfoDialog);
    }

    @Test
    public void linksReachTheirScreensAndRequests() throws Exception {
        // tel and mailto leave the app as dial and send-to intents.
        tap(shop, "tel:0312345678");
        assertEquals(Intent.ACTION_DIAL, started().getAction());
        tap(shop, "mailto:shop@example.com");
        assertEquals(Intent.ACTION_SENDTO, started().getAction());
        tap(shop, "link://?page_id=http://www.example.com/");
        assertEquals("http://www.example.com/", started().getStringExtra("couponland_url"));
        tap(shop, "live-link://?url=http://live.example.com/&mid=3");
        assertEquals(CasaWebViewActivity.class.getName(), started().getComponent().getClassName());
        request("/api/access/live", uid, "mid=3");
        // Using a coupon sends coupon_id 12, and the page is reloaded exactly once after the
        // answer.
        tap(shop, "couponuse://?coupon_id=12");
        request("/api/coupon/used", uid, "coupon_id=12");
        waitFor(() -> shadowOf(shop.webView).getReloadInvocations() == 1);
        tap(shop, "reserve:");
        assertEquals("http://portal.example/sp/reserve?sid=19", started().getStringExtra("couponland_url"));
        tap(shop, "http://www.example.org/page");
        assertEquals("http://www.example.org/page", started().getStringExtra("couponland_url"));
        // A house detail link on the mobile host stays in the web view with the uid appended.
        tap(shop, "http://mobile.portal.example/sp/house/detail?sid=19&id=4");
        assertEquals("http://mobile.portal.example/sp/house/detail?sid=19&id=4&uid=" + uid, url(shop.webView));
        tap(shop, "ticketlist:");
        assertEquals("http://portal.example/sp/stamp/topcomplete?sid=19&uid=" + uid, url(shop.webView));
        tap(shop, "inquiryevent://?eid=5");
        assertTrue(url(shop.webView).contains("&eid=5&schedule_flg=1"));
        tap(shop, "navistart://?lat=35.1&lng=139.2&name=shop");
        assertEquals("google.navigation:///?ll=35.1,139.2&q=shop", started().getData().toString());
        // myid and modelchange start a screen with showType show and change.
        tap(shop, "myid:");
        assertEquals("show", started().getStringExtra("showType"));
        tap(shop, "modelchange:");
        assertEquals("change", started().getStringExtra("showType"));
        tap(shop, "sns:");
        assertEquals(Intent.ACTION_CHOOSER, started().getAction());
        // setting: shows laySetting.
        tap(shop, "setting:");
        assertEquals(View.VISIBLE, shop.findViewById(R.id.laySetting).getVisibility());
        // a video link on a device with no video app says so instead of crashing
        shadowOf(app()).checkActivities(true);
        tap(shop, "movie-link://?youtube_key=abc");
        assertEquals(shop.getString(R.string.msg_error_page), lastToast());
    }

    @Test
    public void linksOpenTheirDialogs() throws Exception {
        // Each dialog link adds a fragment of its own class, and dialog() removes it before the
        // next tap.
        tap(shop, "stampauth:");
        assertTrue(dialog() instanceof StampAuthDialog);
        tap(shop, "ticketuse://?tid=1");
        assertTrue(dialog() instanceof TicketUseDialog);
        tap(shop, "ticketdelete://?tid=1");
        assertTrue(dialog() instanceof TicketConfirmDialog);
        tap(shop, "profile:");
        assertTrue(dialog() instanceof UserInfoDialog);
        // stampreset shows a plain alert with msg_new_stampcard rather than a tagged fragment.
        tap(shop, "stampreset:");
        assertEquals(shop.getString(R.string.msg_new_stampcard), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void pushLinkShowsThePushInThePageOrOutside() throws Exception {
        // PK100's detail loads in the web view, selects the Inquiry footer button and reports
        // act=read. PK200's detail ends in an outside activity whose data is its link, so the test
        // waits for that start.
        tap(shop, "push://?pk=PK100");
        waitFor(() -> url(shop.webView).equals("http://mobile.portal.example/sp/notice/detail?sid=19&pid=100"));
        assertTrue(shop.findViewById(R.id.btnFooterInquiry).isSelected());
        request("/api/push/detail", uid, "pk=PK100&act=read");
        tap(shop, "push://?pk=PK200");
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals("http://www.example.com/campaign", shadowOf(app()).getNextStartedActivity().getData().toString());
    }

    @Test
    public void finishedPageSetsTitleAndFooterAndErrorsShowTheDialog() throws Exception {
        WebViewClient client = shadowOf(shop.webView).getWebViewClient();
        // After the successful load callbacks, the notice page selects Notice and shows the
        // header, and the top menu selects Home and hides it.
        shadowOf(shop.webView).performSuccessfulPageLoadClientCallbacks();
        client.onPageFinished(shop.webView, "http://mobile.portal.example/sp/notice?sid=19&uid=" + uid);
        assertTrue(shop.findViewById(R.id.btnFooterNotice).isSelected());
        assertEquals(View.VISIBLE, shop.findViewById(R.id.header).getVisibility());
        client.onPageFinished(shop.webView, "http://mobile.portal.example/sp/top-menu?sid=19&uid=" + uid);
        assertTrue(shop.findViewById(R.id.btnFooterHome).isSelected());
        assertEquals(View.GONE, shop.findViewById(R.id.header).getVisibility());

        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        client.onReceivedError(shop.webView, -2, "offline", "http://portal.example/sp/top-menu");
        assertEquals(shop.getString(R.string.msg_network_check_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Finishing the page that failed while offline leaves the header title empty.
        client.onPageFinished(shop.webView, "http://portal.example/sp/top-menu");
        assertEquals("", ((TextView) shop.findViewById(R.id.lblHeaderTitle)).getText().toString());
        // the next page that loads, with the network back, sets its title and footer again
        String notice = "http://mobile.portal.example/sp/notice?sid=19&uid=" + uid;
        // The started callback comes first for the new URL, and the title must then match the web
        // view's own title.
        client.onPageStarted(shop.webView, notice, null);
        client.onPageFinished(shop.webView, notice);
        assertEquals(shop.webView.getTitle(), ((TextView) shop.findViewById(R.id.lblHeaderTitle)).getText().toString());
        assertTrue(shop.findViewById(R.id.btnFooterNotice).isSelected());
    }
}
