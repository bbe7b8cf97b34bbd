/*
 * Builds a request token as the lowercase MD5 of the key followed by the current Unix seconds.
 * getTime returns the seconds used by the last getToken call, so call getToken first.
 */
package com.dorvivan.yijianbao.api;

import com.ab.util.AbMd5;

public class CommonParam {

	public static String time = "";

	public static final String key = "YOUR_API_KEY";

	public static String getToken() {

		time = String.valueOf(System.currentTimeMillis() / 1000);
		return AbMd5.MD5(key + time).toLowerCase();
	}

	public static String getTime() {
		return time;
	}
}
