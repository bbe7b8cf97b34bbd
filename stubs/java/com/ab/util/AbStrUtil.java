package com.ab.util;

/**
 * Stand-in for AndBase's string helper: the one check the app calls.
 */
public class AbStrUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
