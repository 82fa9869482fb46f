/*
 * Reads the version name of the running package through the package manager, and returns an empty
 * string when the lookup throws NameNotFoundException.
 */
package com.sytalix.android;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * アプリのバージョン情報を取得するクラスです。
 */
public final class AppVersion {

	/**
	 * アプリのバージョン名を返します。取得できない場合は空文字です。
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
