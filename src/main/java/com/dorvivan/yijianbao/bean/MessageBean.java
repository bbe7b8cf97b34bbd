/*
 * One message's text and its creation time, both kept as text.
 */
package com.dorvivan.yijianbao.bean;

public class MessageBean {
	private String message;
	private String create_time;

	public String getMessage() {
		return message;
	}

	public String getCreate_time() {
		return create_time;
	}
}
