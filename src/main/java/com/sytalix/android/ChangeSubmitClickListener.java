/*
 * Validates the user-number and PIN fields of ModelChangeActivity. When both are filled, it
 * disables the submit button and sends a user-registration request in change mode. The request
 * carries the entered values and the device's GCM registration id. An empty field instead shows a
 * long toast and sends nothing.
 */
package com.sytalix.android;

import android.view.View;
import android.widget.Toast;

import com.sytalix.android.api.UserRegistRequester;
import com.sytalix.android.ta00019.R;
import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class ChangeSubmitClickListener implements View.OnClickListener {

	final ModelChangeActivity activity;

    ChangeSubmitClickListener(ModelChangeActivity mca) {
        this.activity = mca;
        }

    @Override
    public final void onClick(View v) {

		// The user number is checked first, so when both fields are empty only the user-number
		// message appears.
		if (activity.userIdText.getText().length() == 0) {
            Toast.makeText(activity.getApplicationContext(),
            		activity.getString(R.string.msg_empty_userId),
                    Toast.LENGTH_LONG).show();
        }
       else if (activity.userPinText.getText().length() == 0) {
           Toast.makeText(activity.getApplicationContext(),
        		   activity.getString(R.string.msg_empty_userPin),
                   Toast.LENGTH_LONG).show();
       }
        else { // ユーザ情報設定のAPIを呼び出す
        	
        	activity.submitButton.setEnabled(false);	// 二重送信防止
			
			List<BasicNameValuePair> extraParams = new ArrayList<BasicNameValuePair>();	// 追加パラメータ
			// The keys uno, mcp and rid go out as extra parameters; rid is an empty string while
			// GCM has no registration id for this device.
			extraParams.add(new BasicNameValuePair("uno", activity.userIdText.getText().toString()));
			extraParams.add(new BasicNameValuePair("mcp", activity.userPinText.getText().toString()));
			extraParams.add(new BasicNameValuePair("rid", GCMRegistrar.getRegistrationId(activity.getApplicationContext())));
			
			UserRegistRequester request =
					new UserRegistRequester(activity,
							activity.requestQueue, activity.shopId);
			request.setExtraParams(extraParams);
			request.registUser("change");
        }
     }
}
