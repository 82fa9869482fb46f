package com.sytalix.android.api;

import com.android.volley.aa;
import com.android.volley.u;

/**
 * アクセスログ記録API用のエラーリスナ
 * 
 */
final class AccessLogErrorListener2 implements u {
    /** このエラーリスナをセットしたアクセスログ記録リクエスタ */
    final AccessLogger owner;
    AccessLogErrorListener2(AccessLogger owner) {
        this.owner = owner;
    }
    @Override
    public final void a(aa error) {
        // 失敗はユーザに通知しない
    }
}
