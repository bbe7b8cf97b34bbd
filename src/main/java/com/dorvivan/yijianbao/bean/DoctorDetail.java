/*
 * Wraps one Doctor as data, initialized to a new Doctor.
 */
package com.dorvivan.yijianbao.bean;

public class DoctorDetail extends CommonBean {
	private Doctor data = new Doctor();

	public Doctor getData() {
		return data;
	}

	public void setData(Doctor data) {
		this.data = data;
	}
}
