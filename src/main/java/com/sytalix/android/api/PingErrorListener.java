package com.sytalix.android.api;

import android.widget.Toast;

import com.android.volley.aa;
import com.android.volley.u;
import com.sytalix.android.ta00019.R;

/**
 * Ping API用のエラーリスナ
 * 
 */
final class PingErrorListener implements u {
    /** このエラーリスナをセットしたPingリクエスタ */
    final AccessLogRequest owner;
    PingErrorListener(AccessLogRequest owner) {
        this.owner = owner;
    }
    @Override
    public final void a(aa error) {
        // 情報取得に失敗
        Toast.makeText(owner.activity, owner.activity.getString(R.string.msg_volley_error), Toast.LENGTH_SHORT).show();
    }
}
