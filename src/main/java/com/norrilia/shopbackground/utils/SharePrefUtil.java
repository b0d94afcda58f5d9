/*
 * Stores string values in the private "config" preferences file and reads them back with a
 * default.
 */
package com.norrilia.shopbackground.utils;

import android.content.Context;
import android.content.SharedPreferences;

// 本地保存用户信息
public class SharePrefUtil {
	private static final String FILE_NAME = "config";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void saveStringData(Context context, String key, String value) {
		// commit writes to disk before returning; its success flag is not checked.
		getPreferences(context).edit().putString(key, value).commit();
	}

	/**
	 * Returns defValue for a key that was never saved or was removed by clearData.
	 */
	public static String getStringData(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	// 退出登录时清空
	public static void clearData(Context context) {
		getPreferences(context).edit().clear().commit();
	}
}
