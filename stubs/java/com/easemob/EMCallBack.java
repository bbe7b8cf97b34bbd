// Stand-in for the easemob chat SDK's operation callback (login, send).
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
