/*
 * Debug-only logging: release builds skip every call. The tag is either the fixed app tag or the
 * calling class's simple name.
 */
package com.dorvivan.yijianbao.utils;

import android.util.Log;

import com.dorvivan.yijianbao.BuildConfig;

public class LogUtil {

	private static final String TAG = "yijianbao";

	public static void d(String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(TAG, msg);
		}
	}

	public static void d(Class<?> cls, String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(cls.getSimpleName(), msg);
		}
	}

	public static void i(Class<?> cls, String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(cls.getSimpleName(), msg);
		}
	}
}
