/*
 * One doctor in a doctor list: id, names, info, pname, hospital, like count, image, a video flag
 * and two follow flags. Only the two follow flags have setters, so they are the only fields a
 * screen can change after the object is filled.
 */
package com.dorvivan.yijianbao.bean;

public class DoctorGetListBean {
	private String id;
	private String doctor_name;
	private String name;
	private String info;
	private String pname;
	private String hos_name;
	/**
	 * Text, because it goes into TextView.setText.
	 */
	private String love_num;
	private String img;
	/**
	 * Kept as received; nothing in this class parses or checks it.
	 */
	private String is_video;
	/**
	 * Numeric text; callers read it with Integer.valueOf.
	 */
	private String is_attention;
	/**
	 * Numeric text; callers read it with Integer.valueOf.
	 */
	private String is_follow;

	public String getId() {
		return id;
	}

	public String getDoctor_name() {
		return doctor_name;
	}

	public String getName() {
		return name;
	}

	public String getInfo() {
		return info;
	}

	public String getPname() {
		return pname;
	}

	public String getHos_name() {
		return hos_name;
	}

	public String getLove_num() {
		return love_num;
	}

	public String getImg() {
		return img;
	}

	public String getIs_video() {
		return is_video;
	}

	public String getIs_attention() {
		return is_attention;
	}

	/**
	 * Stores the value as given; pass numeric text such as "1", since callers read it back with
	 * Integer.valueOf and other text throws.
	 */
	public void setIs_attention(String is_attention) {
		this.is_attention = is_attention;
	}

	public String getIs_follow() {
		return is_follow;
	}

	public void setIs_follow(String is_follow) {
		this.is_follow = is_follow;
	}
}
