// Stand-in for the easemob chat SDK's chat manager: signs in any non-empty user (callbacks come from a
// background thread), keeps conversations and sent messages in memory, and holds the chat options.
package com.easemob.chat;

import android.text.TextUtils;

import com.easemob.EMCallBack;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager sInstance = new EMChatManager();
	private final Map<String, EMConversation> mConversations = new LinkedHashMap<String, EMConversation>();
	private final EMChatOptions mOptions = new EMChatOptions();
	private volatile String mUser;

	public static EMChatManager getInstance() {
		return sInstance;
	}

	/** Signs in any non-empty user name; an empty one gets onError. */
	public void login(final String user, String password, final EMCallBack callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(user)) {
					if (callback != null) callback.onError(-1, "empty user name");
					return;
				}
				mUser = user;
				if (callback != null) callback.onSuccess();
			}
		}, "chat-login").start();
	}

	public boolean isConnected() {
		return mUser != null;
	}

	public String getCurrentUser() {
		return mUser;
	}

	/** Signs out and drops the conversations. */
	public synchronized void logout() {
		mUser = null;
		mConversations.clear();
	}

	/** Conversations live in memory only, so there is nothing to load. */
	public void loadAllConversations() {
	}

	public EMChatOptions getChatOptions() {
		return mOptions;
	}

	/** The conversation with username (made when first asked for). */
	public synchronized EMConversation getConversation(String username) {
		EMConversation c = mConversations.get(username);
		if (c == null) mConversations.put(username, c = new EMConversation(username));
		return c;
	}

	/** Adds the message to the conversation with its receiver at once; the callback follows from a background thread (onError when nobody is signed in). */
	public void sendMessage(final EMMessage message, final EMCallBack callback) {
		if (message.getFrom() == null && message.direct == EMMessage.Direct.SEND) message.setFrom(mUser);
		getConversation(message.direct == EMMessage.Direct.SEND ? message.getTo() : message.getFrom()).addMessage(message);
		final boolean ok = isConnected();
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (callback == null) return;
				if (ok) callback.onSuccess();
				else callback.onError(-1, "not logged in");
			}
		}, "chat-send").start();
	}
}
