/*
 * A doctor's profile as text: names, hospital, signature, info, fan count, image and id, read
 * through getters only.
 */
package com.dorvivan.yijianbao.bean;

public class Doctor {
	private String doctor_name;
	private String name;
	private String hos_name;
	private String sign;
	private String info;
	/**
	 * Numeric text: read with Integer.valueOf and also shown as text.
	 */
	private String fans_num;
	private String img;
	private String id;

	public String getDoctor_name() {
		return doctor_name;
	}

	public String getName() {
		return name;
	}

	public String getHos_name() {
		return hos_name;
	}

	public String getSign() {
		return sign;
	}

	public String getInfo() {
		return info;
	}

	/**
	 * Null or non-numeric text makes Integer.valueOf throw, while setText would still accept it.
	 */
	public String getFans_num() {
		return fans_num;
	}

	public String getImg() {
		return img;
	}

	public String getId() {
		return id;
	}
}
