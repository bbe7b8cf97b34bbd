/*
 * Reads and writes strings and booleans in one private SharedPreferences file of the app. Each
 * write uses commit, which writes before returning.
 */
package com.dorvivan.yijianbao.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrefUtil {

	private static final String NAME = "yijianbao";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void saveString(Context context, String key, String value) {
		sp(context).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		// Returns defValue when the key has never been saved or has been removed.
		return sp(context).getString(key, defValue);
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return sp(context).getBoolean(key, defValue);
	}

	public static void removeKey(Context context, String key) {
		sp(context).edit().remove(key).commit();
	}
}
