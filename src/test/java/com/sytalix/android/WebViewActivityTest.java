/*
 * Drives WebViewActivity, the shop screen reached by signUp. Footer buttons load section pages and
 * move the selection, and home fetches the badge state. The map panel shows the shop and starts
 * navigation. Setting toggles store preferences and send them to the server. Back, share, about
 * and the network check are covered too. Each test reads the uid from AppPrefs to build the
 * expected URLs. The googleMap and shopMarker fields are read by reflection, so renaming them
 * breaks these tests.
 */
package com.sytalix.android;

import static com.sytalix.android.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import com.google.analytics.tracking.android.aj;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.sytalix.android.common.AppPrefs;
import com.sytalix.android.ta00019.R;


@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
    }

    /**
     * The footer button of the current section is the selected one, and tests check it after each
     * switch.
     */
    private static boolean selected(Activity shop, int id) {
        return shop.findViewById(id).isSelected();
    }

    @Test
    public void sectionsLoadTheirPagesAndLogAccess() throws Exception {
        WebViewActivity shop = signUp();
        String uid = AppPrefs.getUuid(app());
        // Home is the portal's top menu for sid 19 with the uid.
        assertEquals("http://portal.example/sp/top-menu?sid=19&uid=" + uid, url(shop.webView));
        assertTrue(selected(shop, R.id.btnFooterHome));
        // Home fetched the badges: the stand-in has an unread push and a new event
        assertEquals(R.drawable.f_navi_push_new_onoff, shadowOf(((ImageButton) shop.findViewById(R.id.btnFooterNotice)).getDrawable()).getCreatedFromResId());
        // Badges are checked by the drawable resource each button was set from. The "new" variants
        // must follow home's badge fetch.
        assertEquals(R.drawable.f_navi_event_new_onoff, shadowOf(((ImageButton) shop.findViewById(R.id.btnFooterEvent)).getDrawable()).getCreatedFromResId());

        // Each footer click loads its section and moves the selection. For example, Event loads
        // top-calendar and deselects Home.
        shop.findViewById(R.id.btnFooterEvent).performClick();
        assertEquals("http://portal.example/sp/top-calendar?sid=19&uid=" + uid, url(shop.webView));
        assertTrue(selected(shop, R.id.btnFooterEvent));
        assertFalse(selected(shop, R.id.btnFooterHome));
        shop.findViewById(R.id.btnFooterNotice).performClick();
        assertEquals("http://portal.example/sp/notice?sid=19&uid=" + uid, url(shop.webView));
        shop.findViewById(R.id.btnFooterInquiry).performClick();
        // Only the inquiry URL up to tel= is fixed, so whatever follows it is not checked.
        assertTrue(url(shop.webView).startsWith("http://portal.example/sp/inquiry/edit?sid=19&uid=" + uid + "&tel="));
        shop.findViewById(R.id.btnFooterTel).performClick();
        // The tel section URL carries no uid.
        assertEquals("http://portal.example/sp/tel?sid=19", url(shop.webView));

        // Calling the push handler directly must log an access named notice_access_time for this
        // uid.
        shop.OnClickTopPush(shop.findViewById(R.id.btnFooterNotice));
        request("/api/access?", "uid=" + uid + "&name=notice_access_time");
    }

    @Test
    public void screensAreTrackedForAShopWithATrackingId() throws Exception {
        WebViewActivity shop = signUp();
        shop.findViewById(R.id.btnFooterEvent).performClick();
        // The hits list is read by reflection from the object reached through aj for this shop's
        // tracking id. The last hit must be an appview whose screen name &cd is the event title,
        // so the event click logged that screen.
        List<Map<String, String>> hits = ReflectionHelpers.getField(aj.a(app()).a("UA-00000019-1"), "hits");
        Map<String, String> hit = hits.get(hits.size() - 1);
        assertEquals("appview", hit.get("&t"));
        assertEquals(shop.getString(R.string.navi_title_event), hit.get("&cd"));
    }

    @Test
    public void mapShowsTheShopAndNavigatesThere() throws Exception {
        WebViewActivity shop = signUp();
        // Opening the map shows layMap and sets the header title to navi_title_map.
        shop.OnClickMap(shop.findViewById(R.id.btnFooterHome));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.layMap).getVisibility());
        assertEquals(shop.getString(R.string.navi_title_map), ((TextView) shop.findViewById(R.id.lblHeaderTitle)).getText().toString());
        GoogleMap map = ReflectionHelpers.getField(shop, "googleMap");
        CameraPosition camera = ReflectionHelpers.getField(map, "camera");
        // The camera must be centred on the shop, checked by its latitude 35.681382 to within
        // 1e-9.
        assertEquals(35.681382, camera.target.latitude, 1e-9);
        Marker marker = ReflectionHelpers.getField(shop, "shopMarker");
        View info = new MarkerInfoWindowAdapter(shop).a(marker);
        // The marker's info view shows the shop name as its title and the two-line address as its
        // snippet.
        assertEquals("サンプルショップ 丸の内店", ((TextView) info.findViewById(R.id.title)).getText().toString());
        assertEquals("東京都千代田区丸の内1-1-1\nサンプルビル1F", ((TextView) info.findViewById(R.id.snippet)).getText().toString());

        // Navigation uses the shop's coordinates, 35.681382,139.766084, as ll and the shop name as
        // q.
        shop.OnClickMapNavi(null);
        Intent navi = shadowOf(shop).getNextStartedActivity();
        assertEquals("google.navigation:///?ll=35.681382,139.766084&q=サンプルショップ 丸の内店", navi.getData().toString());
    }

    @Test
    public void mapWithGpsOffOrWithoutPlayServices() throws Exception {
        WebViewActivity shop = signUp();
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // With both the GPS and network providers off, opening the map shows
        // msg_gps_check_message.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shop.OnClickMap(shop.findViewById(R.id.btnFooterHome));
        AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(gps.isShowing());
        assertEquals(shop.getString(R.string.msg_gps_check_message), shadowOf(gps).getMessage().toString());

        // Once the Play services package is removed, the map falls back to the access-map page in
        // layWebview.
        shadowOf(app().getPackageManager()).deletePackage("com.google.android.gms");
        shop.OnClickMap(shop.findViewById(R.id.btnFooterHome));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.layWebview).getVisibility());
        assertTrue(url(shop.webView).startsWith("http://portal.example/sp/access-map?sid=19"));
    }

    @Test
    public void settingTogglesAreStoredAndSent() throws Exception {
        WebViewActivity shop = signUp();
        // back from another screen
        shop.onStop();
        shop.onRestart();
        ToggleButton push = shop.findViewById(R.id.togPush);
        // Clicking the push toggle stores push as off at once and locks the toggle while the
        // setting request, carrying pf=0 and sf=1, is out.
        push.performClick();
        assertFalse(AppPrefs.isPushEnabled(app()));
        assertFalse(push.isClickable());
        request("/api/user/setting", AppPrefs.getUuid(app()), "&pf=0&&sf=1");
        // The toggle becoming clickable again and the msg_regist_complete toast mark the server's
        // answer.
        waitFor(push::isClickable);
        waitFor(() -> shop.getString(R.string.msg_regist_complete).equals(lastToast()));

        ToggleButton sound = shop.findViewById(R.id.togSound);
        // With the server down, sound still ends up stored as off once the toggle is clickable
        // again.
        serverDown(sound::performClick, sound::isClickable);
        assertFalse(AppPrefs.isSoundEnabled(app()));
    }

    @Test
    public void userCheckOnReturnEndsAClosedShop() throws Exception {
        WebViewActivity open = signUp();
        // A second screen is built for shop 20, from a push, next to the signed-up shop 19 screen.
        ActivityController<WebViewActivity> closed = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("model_type", "push").putExtra("shop_id", "20")).setup();
        // On restart each screen checks its user. Shop 20 finishes with result code 2 and a title
        // extra in its result intent, while shop 19 stays open.
        open.onRestart();
        closed.get().onRestart();
        waitFor(closed.get()::isFinishing);
        assertEquals(2, shadowOf(closed.get()).getResultCode());
        assertEquals("この店舗は閉店しました", shadowOf(closed.get()).getResultIntent().getStringExtra("title"));
        assertFalse(open.isFinishing());
    }

    @Test
    public void shareAboutBackAndOffline() throws Exception {
        WebViewActivity shop = signUp();
        // Share starts a chooser that wraps a text/plain intent whose text ends with the download
        // page for sid 19.
        shop.findViewById(R.id.btnHeaderShare).performClick();
        Intent chooser = shadowOf(shop).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(": http://portal.example/app/download?sid=19"));

        // The about dialog is read after five calls, and its text must hold the version and the
        // uuid.
        for (int i = 0; i < 5; i++) {
            shop.OnClickAbout(null);
        }
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        String text = ((TextView) about.findViewById(R.id.aboutText)).getText().toString();
        assertTrue(text.contains("Version 1.0") && text.contains("uuid:" + AppPrefs.getUuid(app())));

        // After setting: opens the panel, the first back returns to layWebview without goBack even
        // though the web view can go back. Only the second back calls goBack.
        tap(shop, "setting:");
        shadowOf(shop.webView).setCanGoBack(true);
        shop.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.layWebview).getVisibility());
        assertEquals(0, shadowOf(shop.webView).getGoBackInvocations());
        shop.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(shop.webView).getGoBackInvocations());

        // With no active network, onResume shows the network-check dialog.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shop.onResume();
        assertEquals(shop.getString(R.string.msg_network_check_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
