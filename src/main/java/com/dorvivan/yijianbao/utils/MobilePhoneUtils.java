/*
 * Matches 11 digits starting with 13, 15, 17 or 18.
 */
package com.dorvivan.yijianbao.utils;

public class MobilePhoneUtils {
	public static boolean isMobilePhone(String mobiles) {
		String phoneMatch = "[1][3578]\\d{9}";
		return mobiles.matches(phoneMatch);

	}
}
