/*
 * A user's image, name and available amount, each kept as text with a getter.
 */
package com.dorvivan.yijianbao.bean;

public class UserInfo {
	private String img;
	private String username;
	private String available_amount;

	public String getImg() {
		return img;
	}

	public String getUsername() {
		return username;
	}

	public String getAvailable_amount() {
		return available_amount;
	}
}
