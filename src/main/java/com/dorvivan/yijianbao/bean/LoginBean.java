package com.dorvivan.yijianbao.bean;

public class LoginBean extends CommonBean {
	/**
	 * The uid. A String, so a numeric uid reads as "12" rather than "12.0".
	 */
	private String data;

	public String getData() {
		return data;
	}
}
