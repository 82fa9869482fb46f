/*
 * Device-change screen with a user number field, a PIN field, a submit button and a close button.
 * A showType of "show" fills both fields from the SharedData preferences, locks them, hides submit
 * and makes close finish the screen. Any other value, null included, wires submit and close to
 * listeners. The result of the handover then arrives through setLoggedIn.
 */
package com.sytalix.android;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.sytalix.android.ta00019.R;

/**
 * 機種変更画面です。showType が "show" なら自分のユーザーNoとPINを表示し、
 * "change" なら以前の端末のユーザーNoとPINで引き継ぎます。
 */
public class ModelChangeActivity extends UserAccount {

	EditText userIdText;
	EditText userPinText;
	Button submitButton;
	RequestQueue requestQueue;
	String shopId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.model_change);
		shopId = getIntent().getStringExtra("shopId");
		requestQueue = Volley.newRequestQueue(getApplicationContext());
		userIdText = (EditText) findViewById(R.id.userIdText);
		userPinText = (EditText) findViewById(R.id.userPinText);
		submitButton = (Button) findViewById(R.id.submitButton);
		Button closeButton = (Button) findViewById(R.id.closeButton);
		// Calling equals on the literal keeps a missing showType from throwing, and a missing
		// value takes the change branch.
		if ("show".equals(getIntent().getStringExtra("showType"))) {
			SharedPreferences prefs = getSharedPreferences("SharedData", MODE_PRIVATE);
			// Values not yet stored appear as empty fields.
			userIdText.setText(prefs.getString("user_id", ""));
			userPinText.setText(prefs.getString("model_change_pin", ""));
			userIdText.setEnabled(false);
			userPinText.setEnabled(false);
			submitButton.setVisibility(View.GONE);
			closeButton.setOnClickListener(new FinishClickListener(this));
		} else {
			submitButton.setOnClickListener(new ChangeSubmitClickListener(this));
			closeButton.setOnClickListener(new CloseClickListener(this));
		}
	}

	/**
	 * 引き継ぎ結果を受け取ります。false はサーバが断った場合で、もう一度送信できるようにします。
	 */
	@Override
	public void setLoggedIn(boolean account) {
		if (account) {
			finish();
		} else {
			submitButton.setEnabled(true);
		}
	}
}
