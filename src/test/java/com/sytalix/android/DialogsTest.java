/*
 * Robolectric tests that drive the shop screen's dialogs as the user does, through link taps and
 * button clicks. They check the requests the test API server receives, the toasts and the pages
 * the web view loads. setUp starts the server and signs up afresh before each test. Fragments are
 * looked up by tag after pending transactions run: tapped dialogs use "dialog", the directly
 * opened stamp code dialog uses "auth" and the stamp result uses "getstamp".
 */
package com.sytalix.android;

import static com.sytalix.android.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.sytalix.android.common.AppPrefs;
import com.sytalix.android.dialog.StampAuthDialog;
import com.sytalix.android.dialog.StampUseCodeDialog;
import com.sytalix.android.dialog.TicketConfirmDialog;
import com.sytalix.android.ta00019.R;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private WebViewActivity shop;
    private FragmentManager fm;
    private String uid;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        shop = signUp();
        fm = shop.getSupportFragmentManager();
        // Read after signUp so it is the uuid that every request and page URL is expected to
        // carry.
        uid = AppPrefs.getUuid(app());
    }

    private DialogFragment shown(String tag) {
        // show and dismiss only commit transactions; running them here makes the lookup reflect
        // the latest call.
        fm.executePendingTransactions();
        return (DialogFragment) fm.findFragmentByTag(tag);
    }

    private static <T extends View> T view(DialogFragment dialog, int id) {
        return dialog.getDialog().findViewById(id);
    }

    /** Opens the stamp code dialog, enters the code and sends it. */
    private void sendStampCode(String code) {
        StampAuthDialog dialog = new StampAuthDialog();
        Bundle args = new Bundle();
        args.putString("shopId", "19");
        dialog.setArguments(args);
        dialog.show(fm, "auth");
        ((EditText) view(shown("auth"), R.id.codeText)).setText(code);
        view(shown("auth"), R.id.btn_ok).performClick();
    }

    private void useTicket(String tid, String code) {
        tap(shop, "ticketuse://?tid=" + tid);
        // The tapped ticket dialog's button swaps in the confirmation under the same tag, and the
        // instanceof checks verify each swap before the next click.
        view(shown("dialog"), R.id.btn_ticket).performClick();
        DialogFragment confirm = shown("dialog");
        assertTrue(confirm instanceof TicketConfirmDialog);
        view(confirm, R.id.btn_ticket).performClick();
        DialogFragment codeDialog = shown("dialog");
        assertTrue(codeDialog instanceof StampUseCodeDialog);
        ((EditText) view(codeDialog, R.id.codeText)).setText(code);
        view(codeDialog, R.id.btn_ok).performClick();
    }

    private void fillCard() throws InterruptedException {
        // The tests treat three accepted codes as a full card, after which the complete link gives
        // a ticket.
        for (int i = 0; i < 3; i++) {
            sendStampCode("HELLO");
            waitFor(() -> shown("getstamp") != null);
            // Dismissed so the next round's wait sees only the new result dialog; the next shown
            // call runs the removal.
            shown("getstamp").dismiss();
        }
    }

    @Test
    public void profileFormShowsRefusesFutureDatesAndSaves() throws Exception {
        // Stored profile values preload the form, and gender "2" selects spinner position 2.
        prefs().edit().putString("name", "山田花子").putString("birth_date", "1985-04-03").putString("gender", "2").commit();
        tap(shop, "profile:");
        DialogFragment form = shown("dialog");
        assertEquals("山田花子", ((TextView) view(form, R.id.nameText)).getText().toString());
        DatePicker birth = view(form, R.id.birthdate_datePicker);
        assertEquals(1985, birth.getYear());
        assertEquals(2, ((Spinner) view(form, R.id.gender_spinner)).getSelectedItemPosition());

        // January 1 of next year is in the future whatever today's date is.
        birth.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
        view(form, R.id.create_button).performClick();
        assertEquals(shop.getString(R.string.msg_not_future_date), lastToast());
        // Stays enabled after the refusal, so the form can be sent again.
        assertTrue(view(form, R.id.create_button).isEnabled());

        // Months are zero-based here: month 6 is July, so the request must carry 1990-07-15.
        birth.updateDate(1990, 6, 15);
        ((TextView) view(form, R.id.telText)).setText("0312345678");
        view(form, R.id.create_button).performClick();
        request("/api/user/regist", uid, "name=%E5%B1%B1%E7%94%B0%E8%8A%B1%E5%AD%90", "tel=0312345678", "birthday=1990-07-15", "gender=2");
        waitFor(() -> shown("dialog") == null);
        assertEquals(shop.getString(R.string.msg_regist_complete), lastToast());
        assertEquals("1990-07-15", AppPrefs.getBirthDate(app()));
        assertEquals("0312345678", AppPrefs.getTel(app()));

        tap(shop, "profile:");
        view(shown("dialog"), R.id.cancel_button).performClick();
        assertNull(shown("dialog"));
    }

    @Test
    public void stampCodeShowsTheStampOrTheServersRefusal() throws Exception {
        tap(shop, "stampauth:");
        // An empty code is refused with a toast, and the dialog stays open for input.
        view(shown("dialog"), R.id.btn_ok).performClick();
        assertEquals(shop.getString(R.string.msg_auth_code_empty), lastToast());
        ((EditText) view(shown("dialog"), R.id.codeText)).setText("HELLO");
        view(shown("dialog"), R.id.btn_ok).performClick();
        waitFor(() -> shown("getstamp") != null);
        assertNull(shown("dialog"));
        ImageView stamp = view(shown("getstamp"), R.id.stampImg);
        // Waits until the stamp image has loaded and been laid out before its bitmap is read.
        waitFor(() -> view(shown("getstamp"), R.id.progress_bar).getVisibility() == View.GONE);
        waitFor(() -> !stamp.isLayoutRequested());
        assertNotNull(((android.graphics.drawable.BitmapDrawable) stamp.getDrawable()).getBitmap());
        view(shown("getstamp"), R.id.btn_cancel).performClick();
        // Closing the result loads the shop's stamp page for this uid.
        assertEquals("http://portal.example/sp/stamp?sid=19&uid=" + uid, url(shop.webView));

        // Each pair is a code to send and the toast expected, where null only requires some new
        // toast. The table expects the lock message on the sixth WRONG code.
        String[][] refusals = {{"WRONG", shop.getString(R.string.msg_auth_code_valid)},
                {"SPRING", shop.getString(R.string.msg_auth_code_end)}, {"BUSY", "本日のスタンプは終了しました"},
                {"WRONG", null}, {"WRONG", null}, {"WRONG", null}, {"WRONG", null},
                {"WRONG", shop.getString(R.string.msg_error_auth_lock)}};
        for (String[] refusal : refusals) {
            // Comparing toast counts instead of text detects a new toast even when it repeats the
            // last one.
            int toasts = shadowOf(app()).getShownToasts().size();
            sendStampCode(refusal[0]);
            waitFor(() -> shadowOf(app()).getShownToasts().size() > toasts);
            if (refusal[1] != null) {
                assertEquals(refusal[1], lastToast());
            }
            // A refused code can leave the dialog open; it is dismissed so the next send opens a
            // fresh one under the same tag.
            if (shown("auth") != null) {
                shown("auth").dismiss();
            }
        }
        // serverDown points the proxy ports at 1, so the request fails, and it waits for the error
        // toast.
        serverDown(() -> sendStampCode("HELLO"), () -> shop.getString(R.string.msg_volley_error).equals(lastToast()));
        // the loading dialog, which can't be cancelled, closes
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fullCardGivesATicketThatIsUsedOrDeleted() throws Exception {
        fillCard();
        // With a full card, the complete link requests a ticket and loads the complete page.
        tap(shop, "complete:");
        request("/api/stamp/ticket", uid);
        waitFor(() -> url(shop.webView).equals("http://portal.example/sp/stamp/topcomplete?sid=19&uid=" + uid));

        useTicket("1", "0000");
        request("/api/stamp/usestamp", uid, "complete_id=1&code=0000");
        waitFor(() -> shop.getString(R.string.msg_auth_code_valid).equals(lastToast()));
        shown("dialog").dismiss();
        fm.executePendingTransactions();
        shop.showStampList();
        // Sends another code with the server out of reach; the loading dialog must be closed after
        // the error toast.
        serverDown(() -> useTicket("1", "1919"), () -> shop.getString(R.string.msg_volley_error).equals(lastToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Clicking OK on the dialog left open returns the web view to the complete page.
        view(shown("dialog"), R.id.btn_ok).performClick();
        waitFor(() -> url(shop.webView).contains("/sp/stamp/topcomplete"));

        fillCard();
        tap(shop, "complete:");
        waitFor(() -> url(shop.webView).contains("/sp/stamp/topcomplete"));
        shop.showStampList();
        // Deletion needs no code: one click on the tapped dialog sends the delete request for
        // ticket 2.
        tap(shop, "ticketdelete://?tid=2");
        view(shown("dialog"), R.id.btn_ticket).performClick();
        request("/api/stamp/privilegedel", uid, "complete_id=2");
        waitFor(() -> url(shop.webView).contains("/sp/stamp/topcomplete"));
        assertEquals("削除しました。", lastToast());
    }

    @Test
    public void newStampCardIsIssuedOrRefused() throws Exception {
        tap(shop, "stampreset:");
        // Cancelling closes the alert, and tapping the link again must show it anew.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // asked again after a cancel
        tap(shop, "stampreset:");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        request("/api/stamp/stampreset", uid);
        waitFor(() -> url(shop.webView).equals("http://portal.example/sp/stamp?sid=19&uid=" + uid));

        // With an unregistered uuid, the directly built requester must get the not-registered
        // refusal toast.
        prefs().edit().putString("uuid", "not-registered").commit();
        new com.sytalix.android.api.StampResetRequester(shop, null, "19").resetStamp();
        waitFor(() -> "ユーザーが登録されていません".equals(lastToast()));
    }
}
