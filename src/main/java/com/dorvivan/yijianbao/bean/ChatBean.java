/*
 * One row of the chat message list: the doctor's name, dep_id, image, hospital, time, content and
 * a follow flag kept as text, all read-only.
 */
package com.dorvivan.yijianbao.bean;

public class ChatBean {
	private String id;
	private String dep_id;
	private String doctor_name;
	private String img;
	private String hos_name;
	private String name;
	private String time;
	private String content;
	/**
	 * Text, passed on as the "is_attention" extra (other screens put an int there).
	 */
	private String is_attention;

	public String getId() {
		return id;
	}

	public String getDep_id() {
		return dep_id;
	}

	public String getDoctor_name() {
		return doctor_name;
	}

	public String getImg() {
		return img;
	}

	public String getHos_name() {
		return hos_name;
	}

	public String getName() {
		return name;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Returns the text as sent, null when absent; nothing here turns it into the int other screens
	 * put in the extra.
	 */
	public String getIs_attention() {
		return is_attention;
	}
}
