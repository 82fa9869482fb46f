/*
 * Stores a successful shop-detail reply as one row in DataProvider's table. Status 801 with a
 * message shows that message as a toast. Only status 000 writes data; any other status, including
 * 801, is thrown and swallowed by the generic catch. On 000 the listener replaces the row for the
 * owner's shop ID and, when the request was not started from a map marker, asks the activity to
 * redraw its markers.
 */
package com.sytalix.android.api;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.widget.Toast;

import com.android.volley.Response;
import com.sytalix.android.common.StringUtils;
import com.sytalix.android.db.DataProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店舗詳細情報取得API専用のレスポンスリスナ
 * 
 */
final class ShopDetailResponseListener implements Response.Listener {
    /** このレスポンスリスナをセットした店舗詳細情報リクエスタ */
    final ShopDetailRequester owner;
    /**
     * レスポンスリスナを作成します。
     * 
     * @param owner このレスポンスリスナをセットする店舗詳細情報リクエスタ
     */
    ShopDetailResponseListener(ShopDetailRequester owner) {
        this.owner = owner;
    }
    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject)response;
        // Cleared before parsing, so every reply path releases the requester even if the body is
        // malformed.
        owner.inProgress = false;
        try {
            final String stats = json.getString("statusCode");
            if ("801".equals(stats) && json.has("message")) {
                Toast.makeText(owner.activity, json.getString("message"), Toast.LENGTH_LONG).show();
            }
            if ("000".equals(stats)) {
                // 店舗情報取得に成功
                // 新規レコードを追加
                ContentResolver cr = owner.activity.getContentResolver();
                ContentValues values = new ContentValues();
                // Every field up to reserve_url is required. One missing key raises JSONException
                // before the delete, so the stored row is left as it was.
                values.put("id", json.getString("id")); // 店舗ID
                values.put("name", json.getString("name")); // 店舗名
                values.put("description", json.getString("description")); // 店舗紹介文
                values.put("address1", json.getString("address1")); // 住所1
                values.put("address2", json.getString("address2")); // 住所2
                values.put("lat", json.getString("lat")); // 緯度
                values.put("lng", json.getString("lng")); // 経度
                values.put("app_version", json.getString("app_version")); // アプリバージョン
                values.put("download_url", json.getString("download_url")); // ダウンロードURL
                values.put("reserve_url", json.getString("reserve_url")); // 予約URL
                if (json.has("tracking_id")) values.put("tracking_id", json.getString("tracking_id")); // トラッキングID
                // 既に同じIDのレコードがあれば削除
                String where = "id = " + StringUtils.quote(owner.shopId);
                cr.delete(DataProvider.CONTENT_URI, where, null);
                cr.insert(DataProvider.CONTENT_URI, values);
                // マップマーカーからAPI実行時はこの階層で更新しない
                if (owner.marker == null) owner.activity.updateMapMarker();
            } else {
                // その他のエラーハンドリング
                throw new Exception();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // その他のエラーハンドリング
        }
    }
}
