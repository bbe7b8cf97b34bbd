/*
 * Device and app facts sent with requests: a device id, and the app's version name.
 */
package com.dorvivan.yijianbao.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class TelePhoneUtils {

	/**
	 * The device id that guest requests send; Android's id when the phone's IMEI can't be read.
	 */
	public static String getTeltPhoneDevice(Context context) {
		String id = null;
		try {
			// getDeviceId can throw when the phone permission is missing. Catching that and a null
			// result both lead to the ANDROID_ID fallback.
			id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (RuntimeException e) {
			LogUtil.d(TelePhoneUtils.class, "no IMEI: " + e.getMessage());
		}
		if (id == null) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id;
	}

	public static String getCurrentVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An empty string rather than null when the app's own package can't be looked up.
			return "";
		}
	}
}
