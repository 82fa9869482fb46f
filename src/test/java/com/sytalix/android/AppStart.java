/*
 * Runs the app from its launcher under Robolectric against the test API server and reports the
 * first screen. The single test waits for the splash screen to finish, builds the shop screen it
 * started and waits for shop info. It then prints the screen class, web view URL, header state,
 * shown dialogs and toast texts. Finally it draws the window, with every open dialog on top, into
 * one PNG under target.
 */
package com.sytalix.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.sytalix.android.ta00019.R;

/** The start command (README): the app from its launcher under Robolectric, with the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost.setUp();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waiting for finishing lets the splash screen's work complete before its started intent
        // is read.
        AppHost.waitFor(splash::isFinishing);
        WebViewActivity shop = AppHost.next(splash, WebViewActivity.class);
        AppHost.waitFor(() -> shop.loadShopInfo() != null);
        System.out.println("Screen: " + shop.getClass().getSimpleName());
        System.out.println("Web view URL: " + shadowOf(shop.webView).getLastLoadedUrl());
        View header = shop.findViewById(R.id.header);
        System.out.println("Header: " + (header.getVisibility() == View.VISIBLE ? "shown" : "hidden")
                + ", title \"" + ((TextView) shop.findViewById(R.id.lblHeaderTitle)).getText() + "\"");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            System.out.println("Dialog: " + dialog.getClass().getSimpleName() + (dialog.isShowing() ? " (open)" : " (closed)"));
        }
        for (Toast toast : shadowOf(AppHost.app()).getShownToasts()) {
            System.out.println("Toast: " + ((TextView) toast.getView().findViewById(android.R.id.message)).getText());
        }
        View root = shop.getWindow().getDecorView();
        // Sized to the decor view, which must already be laid out; a zero width or height makes
        // createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        root.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                View window = dialog.getWindow().getDecorView();
                // Saving and restoring keeps each dialog's translation from adding to the next
                // one's.
                canvas.save();
                // Centres the dialog: a 1080 by 1920 root with an 800 by 600 dialog shifts it by
                // 140 and 660.
                canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
            }
        }
        // The target directory must exist, or the stream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: target/screen.png");
    }
}
