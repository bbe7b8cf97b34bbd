package com.dorvivan.yijianbao.chat;

/**
 * The chat's two sides: the signed-in user (the app's uid) and the doctor being talked to.
 */
public class ChatUser {

	public static String userId;
	public static String toUserId;

	public static void setUserId(String userId) {
		ChatUser.userId = userId;
	}

	public static void setToUserId(String toUserId) {
		ChatUser.toUserId = toUserId;
	}
}
