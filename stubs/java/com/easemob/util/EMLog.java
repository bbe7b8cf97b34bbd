// Stand-in for the easemob chat SDK's logger: forwards to android.util.Log.
package com.easemob.util;

import android.util.Log;

public class EMLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
