// Stand-in for the JPush push service entry points: no push is received; it keeps whether push is stopped.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	private static boolean sStopped;

	/** Nothing to set up here; it does not undo stopPush (resumePush does). */
	public static void init(Context context) {
	}

	public static void stopPush(Context context) {
		sStopped = true;
	}

	public static void resumePush(Context context) {
		sStopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return sStopped;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
