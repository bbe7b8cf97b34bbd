package com.dorvivan.yijianbao.chat.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * Signs in to chat without a screen of its own, with the uid as user name and password.
 */
public class HuanXiNoLogin {

	public interface OnHuanXiLoginLinistener {
		void loginState(Boolean islogin);
	}

	/**
	 * The listener hears the result on the main thread.
	 */
	public static void login(Context context, String userId, final OnHuanXiLoginLinistener linistener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		EMChatManager.getInstance().login(userId, userId, new EMCallBack() {

			@Override
			public void onSuccess() {
				// 加载所有本地会话
				EMChatManager.getInstance().loadAllConversations();
				post(true);
			}

			@Override
			public void onError(int code, String message) {
				post(false);
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			private void post(final boolean islogin) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (linistener != null) {
							linistener.loginState(islogin);
						}
					}
				});
			}
		});
	}
}
