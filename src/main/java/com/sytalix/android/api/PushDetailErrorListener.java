/*
 * Handles a failed push-detail request by clearing the owner's inProgress flag, which lets
 * requestPushDetail send again, and then showing a short msg_volley_error toast.
 */
package com.sytalix.android.api;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.sytalix.android.ta00019.R;

/**
 * プッシュ詳細情報取得APIのエラーリスナ
 * 
 */
final class PushDetailErrorListener implements Response.ErrorListener {
	final PushDetailRequester owner;

	PushDetailErrorListener(PushDetailRequester owner) {
		this.owner = owner;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		owner.inProgress = false;
		Toast.makeText(owner.activity,
				owner.activity.getString(R.string.msg_volley_error),
				Toast.LENGTH_SHORT).show();
	}
}
