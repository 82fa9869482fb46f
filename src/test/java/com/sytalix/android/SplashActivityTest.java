/*
 * Covers sign-up from SplashActivity. A full setup must store a uuid, write the local uuid file
 * for shop 19, save an eight-character user number, and hand over to WebViewActivity with the uid
 * in its URL. A refusal reaches SplashResponseListener, and a missing server gives the
 * msg_volley_error toast; in both cases the splash stays open.
 */
package com.sytalix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.sytalix.android.common.AppPrefs;
import com.sytalix.android.common.LocalUuidFile;
import com.sytalix.android.ta00019.R;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
    }

    @Test
    public void signUpOpensTheShopScreen() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        SplashActivity splash = controller.get();
        // the device's ids go over TLS: sign-up goes through with the plain-http route closed
        AppHost.routesDown(controller::setup, splash::isFinishing, "http.proxyPort");
        String uuid = AppPrefs.getUuid(AppHost.app());
        // The uuid must be non-empty after sign-up, because the shop screen's URL is checked for
        // it below.
        assertNotEquals("", uuid);
        assertTrue(new LocalUuidFile("19").exists());
        // Only the length of user_id is fixed, eight characters as the sample literal shows.
        assertEquals("19000001".length(), AppHost.app().getSharedPreferences("SharedData", 0).getString("user_id", "").length());
        // The splash must have started WebViewActivity, and its last loaded URL must carry the
        // stored uuid.
        WebViewActivity shop = AppHost.next(splash, WebViewActivity.class);
        assertTrue(shadowOf(shop.webView).getLastLoadedUrl().contains("uid=" + uuid));
    }

    @Test
    public void refusedSignUpShowsTheMessageAndStays() throws Exception {
        // not created, so that only these answers reach it
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        // The listener is fed JSON directly. statusCode 801 toasts the server's message as given,
        // while another code such as 500 toasts the code after an error prefix.
        SplashResponseListener listener = new SplashResponseListener(splash);
        listener.onResponse(new JSONObject("{\"statusCode\":\"801\",\"message\":\"メンテナンス中です\"}"));
        assertTrue(ShadowToast.showedToast("メンテナンス中です"));
        listener.onResponse(new JSONObject("{\"statusCode\":\"500\"}"));
        assertEquals("エラー: 500", AppHost.lastToast());
        // Neither answer may finish the splash.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void signUpWithoutTheServerToastsTheFailureAndStays() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        // With the server unreachable, setup must end in the msg_volley_error toast, and the
        // splash must not finish.
        AppHost.serverDown(controller::setup,
                () -> AppHost.app().getString(R.string.msg_volley_error).equals(AppHost.lastToast()));
        assertFalse(controller.get().isFinishing());
    }
}
