package com.dorvivan.yijianbao.applib.controller;

import android.app.NotificationManager;
import android.content.Context;

import com.dorvivan.yijianbao.application.MyApplication;

/**
 * The app's notifications in the status bar.
 */
public class Notifier {

	/**
	 * Removes the notifications the app has shown; nothing to do before the application has
	 * started.
	 */
	public void reset() {
		Context context = MyApplication.getInstance();
		if (context == null) {
			return;
		}
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm != null) {
			nm.cancelAll();
		}
	}
}
