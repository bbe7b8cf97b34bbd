package com.dorvivan.yijianbao.impl;

import android.content.Context;

import com.dorvivan.yijianbao.bean.CommonBean;
import com.dorvivan.yijianbao.utils.JsonUtils;
import com.dorvivan.yijianbao.utils.MToast;
import com.google.gson.reflect.TypeToken;

/**
 * Parses the reply with the token. Status 1 goes to serverJson (the raw body, for caches) and
 * onSuccess; another status goes to onFail(status) and onFailMsg(msg); an unparsable reply or a
 * network failure goes to onFail(FAIL_NETWORK).
 */
public abstract class MyJsonAbStringHttpResponseListener<T> extends MyAbStringHttpResponseListener {

	public static final int FAIL_NETWORK = -1;

	/** The screen's context, for the subclasses' own calls. */
	protected Context context;
	private TypeToken<T> token;
	/** Toasts the server's msg of a refused call. */
	private boolean isShowMsg = true;
	/** Toasts a network failure. */
	private boolean isShowNetError;

	public MyJsonAbStringHttpResponseListener(Context context, TypeToken<T> token) {
		this(context, false, token);
	}

	public MyJsonAbStringHttpResponseListener(Context context, boolean isShowProgress, TypeToken<T> token) {
		super(context, isShowProgress);
		this.context = context;
		this.token = token;
	}

	public MyJsonAbStringHttpResponseListener(Context context, TypeToken<T> token, boolean isShowProgress,
			boolean isShowMsg) {
		this(context, token, isShowProgress, isShowMsg, false);
	}

	public MyJsonAbStringHttpResponseListener(Context context, TypeToken<T> token, boolean isShowProgress,
			boolean isShowMsg, boolean isShowNetError) {
		super(context, isShowProgress);
		this.context = context;
		this.token = token;
		this.isShowMsg = isShowMsg;
		this.isShowNetError = isShowNetError;
	}

	public abstract void onSuccess(T jsonBean);

	@Override
	public void onSuccess(int statusCode, String content) {
		T bean = JsonUtils.toBean(content, token);
		if (!(bean instanceof CommonBean)) {
			onFailure(statusCode, content, null);
			return;
		}
		CommonBean common = (CommonBean) bean;
		if (common.getStatus() == 1) {
			serverJson(content);
			onSuccess(bean);
		} else {
			onFail(common.getStatus());
			onFailMsg(common.getMsg());
		}
	}

	@Override
	public void onFailure(int statusCode, String content, Throwable error) {
		super.onFailure(statusCode, content, error);
		if (isShowNetError && context != null) {
			MToast.showToast(context, "网络不给力，请稍后再试");
		}
		onFail(FAIL_NETWORK);
	}

	/**
	 * The raw body of an accepted reply.
	 */
	public void serverJson(String content) {
	}

	public void onFail(int status) {
	}

	public void onFailMsg(String msg) {
		if (isShowMsg && context != null && msg != null && msg.length() > 0) {
			MToast.showToast(context, msg);
		}
	}
}
