/*
 * A chat contact holding just a user name; UserDao skips null names.
 */
package com.dorvivan.yijianbao.chat.domain;

/**
 * A chat contact.
 */
public class User {

	private String username;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
