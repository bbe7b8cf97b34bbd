/*
 * A doctor's two names, signature and image, kept as text and read through getters only.
 */
package com.dorvivan.yijianbao.bean;

public class DoctorFootprintBean {
	private String doctor_name;
	private String name;
	private String sign;
	private String img;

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
}
