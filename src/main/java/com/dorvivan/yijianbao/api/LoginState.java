/*
 * Holds process-wide login state in static fields: a login flag, a user id, the last known
 * location point and a phone number. Each is read and replaced through its static accessor, and
 * MainActivity's location listener keeps point updated.
 */
package com.dorvivan.yijianbao.api;

import com.dorvivan.yijianbao.bean.PointMap;

public class LoginState {
	
	public static Boolean login = true;
	public static String uid ="-1";
	
	public static  PointMap point = null;
	public static  String phone = null;

	public static String getUid() {
		return uid;
	}

	/**
	 * Returns false only for the "-1" id the field starts with. Any other value, including null,
	 * counts as a user id.
	 */
	public static Boolean isUserUid() {
		return "-1".equals(uid) ? false : true;
	}
	
	public static void setUid(String uid) {
		LoginState.uid = uid;
	}
	
	public static Boolean getLogin() {
		return login;
	}

	public static void setLogin(Boolean login) {
		LoginState.login = login;
	}

	public static PointMap getPoint() {
		return point;
	}
	
	public static void setPoint(PointMap point) {
		LoginState.point = point;
	}
	
	public static void setPhone(String phone){
		LoginState.phone =phone;
	}
	
	public static String getPhone(){
		return LoginState.phone;
	}
}
