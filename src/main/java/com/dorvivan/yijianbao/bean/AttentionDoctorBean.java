/*
 * One doctor in a followed-doctors list: ids, names, signature, image, pname, hospital name and
 * two numeric flags, all held as text and read through getters only.
 */
package com.dorvivan.yijianbao.bean;

public class AttentionDoctorBean {
	private String doc_id;
	private String doctor_name;
	private String name;
	private String sign;
	private String img;
	private String pname;
	private String hos_name;
	/**
	 * Numeric text; callers read it with Integer.valueOf.
	 */
	private String is_attention;
	/**
	 * Numeric text; callers read it with Integer.valueOf.
	 */
	private String is_follow;

	public String getDoc_id() {
		return doc_id;
	}

	public String getDoctor_name() {
		return doctor_name;
	}

	public String getName() {
		return name;
	}

	public String getSign() {
		return sign;
	}

	public String getImg() {
		return img;
	}

	public String getPname() {
		return pname;
	}

	public String getHos_name() {
		return hos_name;
	}

	/**
	 * Returned raw; null or non-numeric text makes the callers' Integer.valueOf throw
	 * NumberFormatException.
	 */
	public String getIs_attention() {
		return is_attention;
	}

	public String getIs_follow() {
		return is_follow;
	}
}
