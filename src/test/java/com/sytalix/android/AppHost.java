package com.sytalix.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.Toast;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubserver.ApiServer;

/** The device the app runs on: the stand-in server, Google services installed, network on. */
final class AppHost {

    /** The framework's own text toast, with its view, as a device of the app's target SDK gives it. */
    @Implements(Toast.class)
    public static class TextToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            Toast toast = Shadow.directlyOn(Toast.class, "makeText", ClassParameter.from(Context.class, context),
                    ClassParameter.from(CharSequence.class, text), ClassParameter.from(int.class, duration));
            ((TextToast) Shadow.extract(toast)).setText(text);
            if (toast.getView() == null) {
                // the text view that the framework gives a toast of the app's target SDK
                toast.setView(android.widget.ToastPresenter.getTextToastView(context, text));
            }
            return toast;
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void setUp() throws Exception {
        ApiServer.start();
        for (String name : new String[] {"com.google.android.gsf", "com.google.android.gms"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(app().getPackageManager()).installPackage(info);
        }
    }

    /** Lets the main looper run until the condition holds, as Volley delivers its answers there. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", false);
    }

    /** Waits until the server has had a request that holds every part, and returns the latest such. */
    static String request(String... parts) throws InterruptedException {
        final String[] found = new String[1];
        waitFor(() -> {
            synchronized (ApiServer.requests) {
                for (String r : ApiServer.requests) {
                    boolean all = true;
                    for (String part : parts) {
                        all &= r.contains(part);
                    }
                    if (all) {
                        found[0] = r;
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static android.content.SharedPreferences prefs() {
        return app().getSharedPreferences("SharedData", 0);
    }

    /** Signs up from the launcher, as the user does, and returns the shop screen it opens. */
    static WebViewActivity signUp() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(splash::isFinishing);
        prefs().edit().putBoolean("first_segment", false).commit();
        WebViewActivity shop = next(splash, WebViewActivity.class);
        waitFor(() -> shop.loadShopInfo() != null);
        return shop;
    }

    /** Taps a link in the shop screen's page. */
    static boolean tap(WebViewActivity shop, String url) {
        return shadowOf(shop.webView).getWebViewClient().shouldOverrideUrlLoading(shop.webView, url);
    }

    static String url(android.webkit.WebView view) {
        return shadowOf(view).getLastLoadedUrl();
    }

    /** Runs the action with the server out of reach, then lets the looper deliver the errors. */
    static void serverDown(Runnable action, BooleanSupplier done) throws InterruptedException {
        routesDown(action, done, "http.proxyPort", "https.proxyPort");
    }

    /** Runs the action with the given proxy routes to the server closed, then waits until done holds. */
    static void routesDown(Runnable action, BooleanSupplier done, String... routes) throws InterruptedException {
        String port = System.getProperty("http.proxyPort");
        for (String route : routes) {
            System.setProperty(route, "1");
        }
        try {
            action.run();
            waitFor(done);
        } finally {
            for (String route : routes) {
                System.setProperty(route, port);
            }
        }
    }

    static String lastToast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    /** Runs the activity the given one started, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(intent != null && intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
