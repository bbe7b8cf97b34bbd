package com.ab.http;

/**
 * Stand-in for AndBase's response listener: the callbacks that AbHttpUtil runs on the main
 * thread around a request.
 */
public abstract class AbHttpResponseListener {

	public void onStart() {
	}

	public void onFinish() {
	}

	public void onProgress(long bytesWritten, long totalSize) {
	}

	public void onFailure(int statusCode, String content, Throwable error) {
	}
}
