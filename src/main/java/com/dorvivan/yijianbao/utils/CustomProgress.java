/*
 * A cancelable dialog holding only a spinning ProgressBar. getInstance builds a new dialog on each
 * call, and showDialog shows it and hands it back for a later dismiss.
 */
package com.dorvivan.yijianbao.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The waiting circle shown while a request runs.
 */
public class CustomProgress extends Dialog {

	private CustomProgress(Context context) {
		super(context);
		setContentView(new ProgressBar(context));
		setCancelable(true);
	}

	public static CustomProgress getInstance(Context context) {
		return new CustomProgress(context);
	}

	public CustomProgress showDialog() {
		show();
		return this;
	}
}
