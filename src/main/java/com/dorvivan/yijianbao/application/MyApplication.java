package com.dorvivan.yijianbao.application;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.dorvivan.yijianbao.api.SettingState;
import com.dorvivan.yijianbao.chat.domain.User;
import com.dorvivan.yijianbao.utils.SharePrefUtil;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;

import java.util.Map;

/**
 * The app's Application: starts push and chat with the switches saved by the account settings
 * screen, and keeps the signed-in chat user and contacts.
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	private String userName;
	private String password;
	private Map<String, User> contactList;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		// Unset keys count as on, as on the account settings screen.
		boolean isVideo = SharePrefUtil.getBoolean(this, "zhang_hao_setting_video", true);
		boolean isJpush = SharePrefUtil.getBoolean(this, "zhang_hao_setting_jpush", true);
		// The settings screen toggles from these flags, so they start as saved.
		SettingState.setIsTSY(isVideo);
		SettingState.setIsJSTZ(isJpush);

		// 推送
		JPushInterface.init(this);
		if (!isJpush) {
			JPushInterface.stopPush(this);
		}

		// 聊天提示音和震动
		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		options.setNoticeBySound(isVideo);
		options.setNoticedByVibrate(isVideo);
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}
}
