/*
 * Shows a form for the user's profile: birthdate, gender, build and info choices, name, phone and
 * address. onCreateDialog loads saved values from AppPrefs and the "SharedData" preferences into
 * the widgets. UserInfoSubmitListener copies the widget values back into this fragment's
 * package-visible fields and sends them with UserRegistSegmentRequest. saveUserInfo, when called,
 * writes those fields to preferences and closes the dialog. The two static helpers convert between
 * "yyyy-MM-dd" strings and Calendar values for the date picker.
 */
package com.sytalix.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.sytalix.android.common.AppPrefs;
import com.sytalix.android.ta00019.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * ユーザ情報取得用のダイアログ
 */
public final class UserInfoDialog extends DialogFragment {

    // リクエストキュー
    RequestQueue requestQueue = null;

    // フォーム変数
    String birthday = null;
    /**
     * gender, build and info hold spinner positions as decimal strings, for example "2" for the
     * third item. An empty string means nothing was saved.
     */
    String gender = null;
    String build = null;
    String info = null;
    String name = null;
    String tel = null;
    String mail = null;
    /**
     * mail has no widget here, so its saved value is passed to the request and saved again
     * unchanged.
     */
    String address = null;
    DatePicker birthdatePicker = null;
    Spinner genderSpinner = null;
    Spinner buildSpinner = null;
    Spinner infoSpinner = null;
    TextView nameText = null;
    TextView telText = null;
    TextView addressText = null;
    Button createButton = null;

    String shopId = null;

    /**
     * 文字列の日付表現からカレンダークラスのインスタンスを作成する。
     *
     * @param date   日付
     * @param format 日付文字列の表現形式
     * @return カレンダークラスのインスタンス
     */
    public static Calendar parseDate(String date, String format) {
        // The cast relies on the platform returning a SimpleDateFormat. applyPattern then replaces
        // the medium style, so for "yyyy-MM-dd" only the pattern matters.
        SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.JAPAN);
        dateFormat.applyPattern(format);
        Date dt;
        try {
            dt = dateFormat.parse(date);
        } catch (ParseException e) {
            // Unparseable input is rethrown unchecked, so callers such as onCreateDialog fail
            // instead of handling it.
            throw new RuntimeException(e);
        }
        // The calendar and the parser both use the default time zone. For example, "1990-01-01"
        // gives YEAR 1990, MONTH 0 and DATE 1.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dt);
        return calendar;
    }

    /**
     * 日付をフォーマットする。
     *
     * @param year  年
     * @param month 月
     * @param day   日
     * @return (YYYY-MM-DD)形式の日付
     */
    public static String formatDate(int year, int month, int day) {
        // month is zero-based, as in Calendar and DatePicker.getMonth, so (1990, 0, 1) formats as
        // "1990-01-01".
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DATE, day);
        SimpleDateFormat dateFormat = (SimpleDateFormat) SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM, Locale.JAPAN);
        dateFormat.applyPattern("yyyy-MM-dd");
        return dateFormat.format(cal.getTime());

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Created once per fragment; the submit listener hands this queue to the registration
        // request.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        shopId = getArguments().getString("shopId");

        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the soft keyboard hidden when the dialog first appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.account);

        birthdatePicker = (DatePicker) dialog.findViewById(R.id.birthdate_datePicker);
        Button cancelButton = (Button) dialog.findViewById(R.id.cancel_button);
        createButton = (Button) dialog.findViewById(R.id.create_button);
        genderSpinner = (Spinner) dialog.findViewById(R.id.gender_spinner);
        buildSpinner = (Spinner) dialog.findViewById(R.id.build_spinner);
        infoSpinner = (Spinner) dialog.findViewById(R.id.info_spinner);

        // デフォルト生年月日
        Calendar calendar = UserInfoDialog.parseDate("1990-01-01", "yyyy-MM-dd");
        // Overwritten below when a non-empty saved birthday exists.
        birthdatePicker.updateDate(calendar
                .get(Calendar.YEAR), calendar
                .get(Calendar.MONTH), calendar
                .get(Calendar.DATE));

        // 保存済みの会員情報を取得
        name = AppPrefs.getName(getActivity());
        tel = AppPrefs.getTel(getActivity());
        // mail, gender, build and info are read from "SharedData" with "" as the default, so they
        // are never null. gender, build and info must then be empty or integer strings.
        mail = getActivity().getSharedPreferences("SharedData", Context.MODE_PRIVATE).getString("mail", "");
        address = AppPrefs.getAddress(getActivity());
        gender = getActivity().getSharedPreferences("SharedData", Context.MODE_PRIVATE).getString("gender", "");
        build = getActivity().getSharedPreferences("SharedData", Context.MODE_PRIVATE).getString("build", "");
        info = getActivity().getSharedPreferences("SharedData", Context.MODE_PRIVATE).getString("info", "");
        birthday = AppPrefs.getBirthDate(getActivity());

        dialog.setTitle(R.string.user_insert);

        nameText = (TextView) dialog.findViewById(R.id.nameText);
        telText = (TextView) dialog.findViewById(R.id.telText);
        addressText = (TextView) dialog.findViewById(R.id.addressText);

        // 生年月日
        if (birthday != null && birthday.length() != 0) {
            // A saved birthday must be in "yyyy-MM-dd" form; any other text makes parseDate throw
            // and the dialog fails to build.
            Calendar calendar1 = parseDate(birthday, "yyyy-MM-dd");
            birthdatePicker.updateDate(calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH), calendar1.get(Calendar.DATE));
        }
        // 性別
        if (gender.length() > 0) {
            // Integer.parseInt throws NumberFormatException on a non-numeric saved value.
            genderSpinner.setSelection(Integer.parseInt(gender));
        }
        // 体格
        if (build.length() > 0) {
            buildSpinner.setSelection(Integer.parseInt(build));
        }
        // 情報
        if (info.length() > 0) {
            infoSpinner.setSelection(Integer.parseInt(info));
        }
        // 名前
        nameText.setText(name);

        // TEL
        telText.setText(tel);

        // 住所
        addressText.setText(address);

        //ユーザー登録フラグをFALSEに
        getActivity().getSharedPreferences("SharedData", Context.MODE_PRIVATE).edit().putBoolean("first_segment", false).commit();

        // The listener also receives the Dialog, because it looks the spinners up again through
        // it.
        createButton.setOnClickListener(new UserInfoSubmitListener(this, dialog));
        cancelButton.setOnClickListener(new UserInfoCancelListener(this));

        return dialog;
    }

    /**
     * ユーザー情報を保存する。
     */
    public void saveUserInfo() {
        // Shows the completion toast, then stores each field. tel, mail and address are written
        // directly to "SharedData", one committed key at a time.
        Toast.makeText(getActivity(), getString(R.string.msg_regist_complete), Toast.LENGTH_SHORT).show();
        AppPrefs.setName(getActivity(), name);
        getActivity().getSharedPreferences("SharedData", Context.MODE_PRIVATE).edit().putString("tel", tel).commit();
        getActivity().getSharedPreferences("SharedData", Context.MODE_PRIVATE).edit().putString("mail", mail).commit();
        AppPrefs.setBirthDate(getActivity(), birthday);
        getActivity().getSharedPreferences("SharedData", Context.MODE_PRIVATE).edit().putString("address", address).commit();
        AppPrefs.setGender(getActivity(), String.valueOf(gender));
        AppPrefs.setBuild(getActivity(), String.valueOf(build));
        AppPrefs.setInfo(getActivity(), String.valueOf(info));

        dismiss();
    }

}
