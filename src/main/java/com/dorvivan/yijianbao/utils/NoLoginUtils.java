/*
 * Shows the not-logged-in message as a toast from a string resource.
 */
package com.dorvivan.yijianbao.utils;

import android.content.Context;

import com.dorvivan.yijianbao.R;

/**
 * 提示用户未登录
 * **/
public class NoLoginUtils {

	public static void userNoLogin(Context context) {
		MToast.showToast(context, R.string.user_no_login);
	}
}
