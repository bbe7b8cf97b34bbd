/*
 * Keeps three app settings as static Boolean flags, each starting as true and read or replaced
 * through its getter and setter. Because they are Boolean objects, a setter can store null and the
 * getter then returns it.
 */
package com.dorvivan.yijianbao.api;

public class SettingState {

	public static Boolean isZNMS = true;
	public static Boolean isTSY = true;
	public static Boolean isJSTZ = true;

	public static Boolean getIsZNMS() {
		return isZNMS;
	}

	public static void setIsZNMS(Boolean isZNMS) {
		SettingState.isZNMS = isZNMS;
	}

	public static Boolean getIsTSY() {
		return isTSY;
	}

	public static void setIsTSY(Boolean isTSY) {
		SettingState.isTSY = isTSY;
	}

	public static Boolean getIsJSTZ() {
		return isJSTZ;
	}

	public static void setIsJSTZ(Boolean isJSTZ) {
		SettingState.isJSTZ = isJSTZ;
	}
}
