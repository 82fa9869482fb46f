/*
 * Gives other components access to the single t_shop table as a content provider. Each query,
 * insert, update and delete first checks the URI through tableName, then runs the matching
 * SQLiteDatabase call on the DatabaseHelper made in onCreate. onCreate must therefore have run
 * before any of them.
 */
package com.sytalix.android.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * データプロバイダクラスです。
 */
public class DataProvider extends ContentProvider {

	/** 参照可能Uri(Providerの参照に使用) */
	public static final Uri CONTENT_URI = Uri.parse("content://com.sytalix.android.ta00019.db.dataprovider/t_shop");
	/** データベースマネージャ */
	private DatabaseHelper dbHelper = null;

	@Override
	public int delete(final Uri uri, final String selection, final String[] selectionArgs) {

		return dbHelper.getWritableDatabase().delete(tableName(uri), selection, selectionArgs);
	}

	/**
	 * Uriが参照するテーブル名を返します。
	 */
	private static String tableName(final Uri uri) {
		// Only the last path segment is compared, so a row URI such as .../t_shop/5 is rejected
		// because its last segment is "5".
		final String table = uri.getLastPathSegment();
		if (!CONTENT_URI.getLastPathSegment().equals(table)) {
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		return table;
	}

	@Override
	public String getType(final Uri uri) {
		return null;
	}

	@Override
	public Uri insert(final Uri uri, final ContentValues values) {
		long insertedId = dbHelper.getWritableDatabase().insert(tableName(uri), null, values);
		// The new row id is appended to the caller's URI: inserting through .../t_shop and getting
		// id 5 returns .../t_shop/5, and a failed insert gives id -1.
		return Uri.parse(uri + "/" + insertedId);
	}

	@Override
	public boolean onCreate() {
		dbHelper = new DatabaseHelper(this, getContext());
		return false;
	}

	@Override
	public Cursor query(final Uri uri, final String[] projection, final String selection,
			final String[] selectionArgs, final String sortOrder) {
		return dbHelper.getReadableDatabase().query(tableName(uri), projection, selection, selectionArgs,
				null, null, sortOrder);
	}

	@Override
	public int update(final Uri uri, final ContentValues values, final String selection,
			final String[] selectionArgs) {
		return dbHelper.getWritableDatabase().update(tableName(uri), values, selection, selectionArgs);
	}

}
