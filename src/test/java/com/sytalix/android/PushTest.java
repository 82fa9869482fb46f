/*
 * Covers push from end to end. Sign-up queues a registration intent for GCMIntentService, and
 * deliver runs either that intent or a message intent the way an IntentService would. The tests
 * then check the stored registration id, the posted notifications, the start of PushDialogActivity
 * and the reports sent back. setUp signs up first, so each test has an account and its uid. The
 * preference flags push, message and sound decide what an arriving message does.
 */
package com.sytalix.android;

import static com.sytalix.android.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.sytalix.android.common.AppPrefs;
import com.sytalix.android.ta00019.GCMIntentService;
import com.sytalix.android.ta00019.R;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The signed-up device's uid, handed to request as the expected parameter.
     */
    private String uid;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        signUp();
        uid = AppPrefs.getUuid(app());
    }

    /** Runs what the app handed to the push service, or a push message, as the system would. */
    private static void deliver(Intent intent) {
        // handleIntent runs the intent on the test thread, so its effects can be checked as soon
        // as deliver returns.
        Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
    }

    private static Intent push(String pushId, String pushKey, String type) {
        // push_id becomes the notification id and the title suffix, so "7" gives notification 7
        // titled with 7. push_key names the push in the reports and decides whether it was already
        // shown.
        return new Intent(GCMBaseIntentService.ACTION_MESSAGE).putExtra("push_id", pushId).putExtra("push_key", pushKey)
                .putExtra("title", "お知らせ " + pushId).putExtra("contents_type", type).putExtra("link", "http://www.example.com/sns");
    }

    @Test
    public void signUpRegistersForPushAndTheIdIsSent() throws Exception {
        Intent registration = shadowOf(app()).getNextStartedService();
        // The first service started after sign-up must be the push registration, so sign-up has to
        // keep queuing it before any other service.
        assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());
        // the ids go over TLS: the registration is counted with the plain-http route closed
        routesDown(() -> deliver(registration), () -> AppPrefs.getStarted(app()) == 2, "http.proxyPort");
        String rid = GCMRegistrar.getRegistrationId(app());
        // The registrar's id must equal the one saved under registrationId, and the same id must
        // be sent to the regist endpoint.
        assertEquals(rid, prefs().getString("registrationId", ""));
        request("/api/user/regist", uid, "rid=" + rid);
    }

    @Test
    public void arrivingPushIsPostedOnceAndReported() throws Exception {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // First arrival of key PK100: notification 7 is posted with default sound, the dialog
        // activity starts, and a receive report goes out.
        deliver(push("7", "PK100", "1"));
        Notification posted = shadowOf(nm).getNotification(7);
        assertEquals("お知らせ 7", posted.tickerText);
        assertTrue((posted.defaults & Notification.DEFAULT_SOUND) != 0);
        Intent dialog = shadowOf(app()).getNextStartedActivity();
        assertEquals(PushDialogActivity.class.getName(), dialog.getComponent().getClassName());
        request("/api/push?", uid, "pk=PK100&act=receive");

        // The same key PK100 under a new id 8 posts nothing, so a push is shown once per key, not
        // once per id.
        deliver(push("8", "PK100", "1"));
        assertNull(shadowOf(nm).getNotification(8));

        // With message and sound off, a new key still posts a notification, but it is silent and
        // no dialog activity starts.
        prefs().edit().putBoolean("message", false).putBoolean("sound", false).commit();
        deliver(push("9", "PK200", "1"));
        assertEquals(0, shadowOf(nm).getNotification(9).defaults & Notification.DEFAULT_SOUND);
        assertNull(shadowOf(app()).getNextStartedActivity());

        // With push off, nothing is posted at all, even for a new key.
        prefs().edit().putBoolean("push", false).commit();
        deliver(push("10", "PK300", "1"));
        assertNull(shadowOf(nm).getNotification(10));
    }

    @Test
    public void snsPushDialogOpensTheLinkOrClosesAndReports() throws Exception {
        // contents_type SNS makes the activity show an alert dialog titled with the push title
        // instead of loading the detail page.
        Intent intent = new Intent(app(), PushDialogActivity.class).putExtra("push_key", "PK100")
                .putExtra("contents_type", "SNS").putExtra("title", "新商品のお知らせ").putExtra("link", "http://www.example.com/sns");
        PushDialogActivity activity = Robolectric.buildActivity(PushDialogActivity.class, intent).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新商品のお知らせ", shadowOf(dialog).getTitle().toString());
        // The negative button finishes the activity and reports the push with act=read.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(activity::isFinishing);
        request("/api/push?", uid, "pk=PK100&act=read");

        // A second instance on the same intent tests the positive button, which starts an activity
        // whose data is the push link before finishing.
        PushDialogActivity second = Robolectric.buildActivity(PushDialogActivity.class, intent).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(second::isFinishing);
        assertEquals("http://www.example.com/sns", shadowOf(second).getNextStartedActivity().getData().toString());
    }

    @Test
    public void pushDialogShowsThePushDetailAndItsLinks() throws Exception {
        // Any other contents_type, here "1", loads the push detail. layMain becomes visible only
        // once the detail has arrived, which is why the test waits for it.
        Intent intent = new Intent(app(), PushDialogActivity.class).putExtra("push_key", "PK100").putExtra("contents_type", "1");
        PushDialogActivity activity = Robolectric.buildActivity(PushDialogActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.layMain).getVisibility() == View.VISIBLE);
        assertEquals("サンプルショップ 丸の内店", ((TextView) activity.findViewById(R.id.txtShopName)).getText().toString());
        assertEquals("2026-12-01 10:00", ((TextView) activity.findViewById(R.id.txtSendDate)).getText().toString());
        android.webkit.WebView page = activity.findViewById(R.id.webView);
        assertEquals("http://mobile.portal.example/sp/notice/detail?sid=19&pid=100", url(page));

        // The detail page's WebViewClient handles custom schemes. inquiryevent opens the inquiry
        // form with the uid, the event id and schedule_flg=1. navistart builds a navigation URI
        // from lat, lng and name, for example 35.6,139.7 with q=shop.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "inquiryevent://?eid=3");
        assertTrue(url(page).startsWith("http://mobile.portal.example/sp/inquiry/edit?sid=19&uid=" + uid + "&eid=3&schedule_flg=1&tel="));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "navistart://?lat=35.6&lng=139.7&name=shop");
        assertEquals("google.navigation:///?ll=35.6,139.7&q=shop", shadowOf(activity).getNextStartedActivity().getData().toString());
    }
}
