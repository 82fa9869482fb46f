/*
 * Handles the register button of the user info form. It reads the date picker and rejects a future
 * birthdate. It then copies the spinner positions and text fields into the dialog's fields and
 * sends every non-null field as a name/value pair through UserRegistSegmentRequest. The button is
 * disabled at the start and is re-enabled here only on the future-date path.
 */
package com.sytalix.android.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import com.sytalix.android.api.UserRegistSegmentRequest;
import com.sytalix.android.ta00019.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class UserInfoSubmitListener implements View.OnClickListener {
    final UserInfoDialog owner;
    final Dialog dialog;

    UserInfoSubmitListener(UserInfoDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Disabling first stops a second click from sending a duplicate request while this one
        // runs.
        owner.createButton.setEnabled(false);
        owner.birthday = UserInfoDialog.formatDate(owner.birthdatePicker.getYear(), owner.birthdatePicker.getMonth(), owner.birthdatePicker.getDayOfMonth());

        // 未来の生年月日は許可しない
        Calendar now = Calendar.getInstance();
        // The parsed birthday is midnight of that day. So today's date passes, because now is
        // later, while tomorrow's date compares below zero and is rejected.
        if (now.compareTo(UserInfoDialog.parseDate(owner.birthday, "yyyy-MM-dd")) < 0) {
            Toast.makeText(owner.getActivity(), owner.getString(R.string.msg_not_future_date), Toast.LENGTH_LONG).show();
            owner.createButton.setEnabled(true);
            return;
        }

        // 性別
        owner.genderSpinner = (Spinner) dialog.findViewById(R.id.gender_spinner);
        // Positions are stored as strings, for example position 1 becomes "1".
        owner.gender = String.valueOf(owner.genderSpinner.getSelectedItemPosition());
        // 体格
        owner.buildSpinner = (Spinner) dialog.findViewById(R.id.build_spinner);
        owner.build = String.valueOf(owner.buildSpinner.getSelectedItemPosition());

        // 情報
        owner.infoSpinner = (Spinner) dialog.findViewById(R.id.info_spinner);
        owner.info = String.valueOf(owner.infoSpinner.getSelectedItemPosition());

        // 名前
        if (owner.nameText != null) {
            owner.name = owner.nameText.getText().toString().trim();
        }
        // TEL
        if (owner.telText != null) {
            owner.tel = owner.telText.getText().toString().trim();
        }

        //住所を入力した場合のみセット
        if (owner.addressText.getText().length() > 0) {
            // An empty field keeps the address loaded from preferences. Name and phone above take
            // the field text even when it is empty.
            owner.address = owner.addressText.getText().toString().trim();
        }

        // Pairs are added in a fixed order and skipped only when null, so empty strings are still
        // sent. birthday, gender, build and info are always set above, and the last two go out as
        // "build_flg" and "info_flg".
        List<NameValuePair> segments = new ArrayList<>();
        if (owner.name != null) {
            segments.add(new BasicNameValuePair("name", owner.name));
        }
        if (owner.tel != null) {
            segments.add(new BasicNameValuePair("tel", owner.tel));
        }
        if (owner.mail != null) {
            segments.add(new BasicNameValuePair("mail", owner.mail));
        }
        if (owner.address != null) {
            segments.add(new BasicNameValuePair("address", owner.address));
        }
        if (owner.birthday != null) {
            segments.add(new BasicNameValuePair("birthday", owner.birthday));
        }
        if (owner.gender != null) {
            segments.add(new BasicNameValuePair("gender", owner.gender));
        }
        if (owner.build != null) {
            segments.add(new BasicNameValuePair("build_flg", owner.build));
        }
        if (owner.info != null) {
            segments.add(new BasicNameValuePair("info_flg", owner.info));
        }

        // ユーザー情報の登録のためのリクエスト
        UserRegistSegmentRequest request = new UserRegistSegmentRequest(owner, owner.requestQueue, owner.shopId);
        request.setSegments(segments);
        request.requestUserRegistSegment();
    }
}
