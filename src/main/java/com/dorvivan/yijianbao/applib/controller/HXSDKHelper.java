package com.dorvivan.yijianbao.applib.controller;

/**
 * Holds the chat helpers shared by the screens; each screen clears the chat notifications
 * through its notifier when it opens.
 */
public class HXSDKHelper {

	private static final HXSDKHelper instance = new HXSDKHelper();

	private final Notifier notifier = new Notifier();

	public static HXSDKHelper getInstance() {
		return instance;
	}

	public Notifier getNotifier() {
		return notifier;
	}
}
