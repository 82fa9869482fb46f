/*
 * Opens the db_sytalix.db SQLite file at version 1 and creates the t_shop table, whose columns are
 * all TEXT with id as primary key.
 */
package com.sytalix.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * データベース構造を保持するクラスです。
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

	/** DataProviderクラスのインスタンス */
	final DataProvider provider;

	public DatabaseHelper(final DataProvider provider, final Context context) {
		super(context, "db_sytalix.db", null, 1);
		this.provider = provider;
	}

	@Override
	public final void onCreate(final SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS t_shop(id TEXT PRIMARY KEY,name TEXT,description TEXT,address1 TEXT,address2 TEXT,lat TEXT,lng TEXT,app_version TEXT,download_url TEXT,reserve_url TEXT,tracking_id TEXT);");
	}

	@Override
	public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		// Upgrading drops the table and recreates it empty, so every stored row is lost once the
		// version passed to super is raised.
		db.execSQL("DROP TABLE IF EXISTS t_shop");
		onCreate(db);
	}
}
