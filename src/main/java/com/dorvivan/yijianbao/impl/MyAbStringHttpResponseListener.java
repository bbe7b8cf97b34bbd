/*
 * Base for the app's HTTP reply handlers, built on the library's string reply listener: it shows a
 * waiting dialog from onStart to onFinish when asked and logs failures, leaving onSuccess(int,
 * String) to subclasses.
 */
package com.dorvivan.yijianbao.impl;

import android.content.Context;

import com.ab.http.AbStringHttpResponseListener;
import com.dorvivan.yijianbao.utils.CustomProgress;
import com.dorvivan.yijianbao.utils.LogUtil;

/**
 * Hands the raw reply to onSuccess(int, String); with a context and isShowProgress, a waiting
 * circle shows while the request runs.
 */
public abstract class MyAbStringHttpResponseListener extends AbStringHttpResponseListener {

	private Context mContext;
	private boolean isShowProgress;
	private CustomProgress progress;

	/**
	 * The no-argument form keeps no context, so it never shows a dialog.
	 */
	public MyAbStringHttpResponseListener() {
	}

	public MyAbStringHttpResponseListener(Context context) {
		this(context, false);
	}

	public MyAbStringHttpResponseListener(Context context, Boolean isShowProgress) {
		mContext = context;
		this.isShowProgress = isShowProgress;
	}

	@Override
	public void onStart() {
		if (isShowProgress && mContext != null) {
			progress = CustomProgress.getInstance(mContext).showDialog();
		}
	}

	@Override
	public void onFinish() {
		// progress stays null when no dialog was shown, and the isShowing check skips one that is
		// already closed.
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
	}

	@Override
	public void onFailure(int statusCode, String content, Throwable error) {
		LogUtil.d(getClass(), "request failed: " + statusCode + " " + content);
	}
}
