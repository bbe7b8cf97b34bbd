// Stand-in for the easemob chat SDK's notification options: keeps the sound and vibrate switches.
package com.easemob.chat;

public class EMChatOptions {
	private boolean mSound = true, mVibrate = true;

	public void setNoticeBySound(boolean on) {
		mSound = on;
	}

	public boolean getNoticeBySound() {
		return mSound;
	}

	public void setNoticedByVibrate(boolean on) {
		mVibrate = on;
	}

	public boolean getNoticedByVibrate() {
		return mVibrate;
	}
}
