/*
 * The same id and name pair as DoctorDepBean; the empty constructor leaves both null.
 */
package com.dorvivan.yijianbao.bean;

public class DoctorDetcitySaveBean {
	private String id;
	private String name;

	public DoctorDetcitySaveBean() {
	}

	public DoctorDetcitySaveBean(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
