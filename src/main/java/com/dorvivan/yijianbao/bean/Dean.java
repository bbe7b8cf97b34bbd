/*
 * A doctor's names, info and image; Serializable with a fixed serialVersionUID, so
 * RecommendLeagueBean, which holds one, can be serialized whole.
 */
package com.dorvivan.yijianbao.bean;

import java.io.Serializable;

public class Dean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String doctor_name;
	private String info;
	private String name;
	private String img;

	public String getDoctor_name() {
		return doctor_name;
	}

	public String getInfo() {
		return info;
	}

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}
}
