package com.ab.http;

import java.io.File;

/**
 * Stand-in for AndBase's file listener: receives a downloaded file, saved by AbHttpUtil in the
 * app's cache folder.
 */
public class AbFileHttpResponseListener extends AbHttpResponseListener {

	public void onSuccess(int statusCode, File file) {
	}
}
