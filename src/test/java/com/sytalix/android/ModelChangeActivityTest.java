/*
 * Exercises ModelChangeActivity in the two modes chosen by its showType extra. "show" displays the
 * signed-up user number and PIN. "change" validates an entered pair and submits it, so the old
 * account moves to the current uid. Each test signs up first because the screen reads user_id and
 * model_change_pin from preferences.
 */
package com.sytalix.android;

import static com.sytalix.android.AppHost.*;
import static org.junit.Assert.*;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.sytalix.android.common.AppPrefs;
import com.sytalix.android.ta00019.R;

@RunWith(RobolectricTestRunner.class)
public class ModelChangeActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
    }

    private static ModelChangeActivity open(String showType) {
        // setup() runs create, start and resume, so the views are filled before the test reads
        // them.
        return Robolectric.buildActivity(ModelChangeActivity.class,
                new Intent().putExtra("shopId", "19").putExtra("showType", showType)).setup().get();
    }

    @Test
    public void myIdShowsUserNoAndPin() throws Exception {
        signUp();
        ModelChangeActivity show = open("show");
        assertEquals(prefs().getString("user_id", "-"), show.userIdText.getText().toString());
        // Only the PIN's length of four is checked, because its value is set at sign-up.
        assertEquals(4, show.userPinText.getText().length());
        show.findViewById(R.id.closeButton).performClick();
        assertTrue(show.isFinishing());
    }

    @Test
    public void deviceChangeMovesTheOldAccountHere() throws Exception {
        signUp();
        String userNo = prefs().getString("user_id", "");
        String pin = prefs().getString("model_change_pin", "");
        // the new device: another uid with its own account
        prefs().edit().clear().commit();
        // Clearing the preferences drops the uid too, so this sign-up registers a device whose uid
        // differs from the one that owns userNo.
        signUp();
        String newUid = AppPrefs.getUuid(app());
        ModelChangeActivity change = open("change");

        // The empty user number is reported before the PIN, so the next click, with a number but
        // no PIN, gives the PIN message.
        change.submitButton.performClick();
        assertEquals(change.getString(R.string.msg_empty_userId), lastToast());
        change.userIdText.setText(userNo);
        change.submitButton.performClick();
        assertEquals(change.getString(R.string.msg_empty_userPin), lastToast());

        // Prefixing "x" gives a wrong PIN. The button must stay disabled while the request is out
        // and be enabled again after the not-found reply.
        change.userPinText.setText("x" + pin);
        change.submitButton.performClick();
        assertFalse(change.submitButton.isEnabled());
        waitFor(() -> "データが見つかりません".equals(lastToast()));
        assertTrue(change.submitButton.isEnabled());

        change.userPinText.setText(pin);
        change.submitButton.performClick();
        // The change request pairs the new uid with the old user number and PIN. On success the
        // screen finishes and user_id holds the old number.
        request("/api/user/change", "uid=" + newUid, "uno=" + userNo, "mcp=" + pin);
        waitFor(change::isFinishing);
        assertEquals(userNo, prefs().getString("user_id", ""));
    }
}
