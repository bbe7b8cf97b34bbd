/*
 * Extends CommonBean with a list of DoctorOrder entries, null until set.
 */
package com.dorvivan.yijianbao.bean;

import java.util.List;

public class UserDoctorOrder extends CommonBean {
	private List<DoctorOrder> data;

	public List<DoctorOrder> getData() {
		return data;
	}

	public void setData(List<DoctorOrder> data) {
		this.data = data;
	}
}
