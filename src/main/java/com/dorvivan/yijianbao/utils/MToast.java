/*
 * Short-lived toasts from text or from a string resource. showToastInThread can be called from any
 * thread.
 */
package com.dorvivan.yijianbao.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class MToast {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows the toast from any thread, by handing it to the main thread.
	 */
	public static void showToastInThread(final Context context, final String msg) {
		// Posting to the main looper means the toast is made and shown on the main thread,
		// whichever thread calls.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				showToast(context, msg);
			}
		});
	}
}
