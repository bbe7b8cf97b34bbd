package com.ab.http;

/**
 * Stand-in for AndBase's string listener: receives the reply body as text.
 */
public abstract class AbStringHttpResponseListener extends AbHttpResponseListener {

	public abstract void onSuccess(int statusCode, String content);
}
