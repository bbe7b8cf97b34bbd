// Stand-in for the easemob chat SDK's contact manager: the signed-in user's contact names (none are kept here).
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
	private static final EMContactManager sInstance = new EMContactManager();

	public static EMContactManager getInstance() {
		return sInstance;
	}

	/** Throws when nobody is signed in. */
	public List<String> getContactUserNames() throws EaseMobException {
		if (!EMChatManager.getInstance().isConnected()) throw new EaseMobException("not logged in");
		return new ArrayList<String>();
	}
}
