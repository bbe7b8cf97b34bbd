/*
 * An id and name pair, built either empty, with both null, or with both values given.
 */
package com.dorvivan.yijianbao.bean;

public class DoctorDepBean {
	private String id;
	private String name;

	public DoctorDepBean() {
	}

	public DoctorDepBean(String id, String name) {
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
