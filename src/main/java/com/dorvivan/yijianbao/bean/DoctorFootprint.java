/*
 * Extends CommonBean with a list of DoctorFootprintBean entries. The list starts empty, so getData
 * returns null only after setData(null).
 */
package com.dorvivan.yijianbao.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @describe: 用户的医生足迹
 */
public class DoctorFootprint extends CommonBean {
	private List<DoctorFootprintBean> data = new ArrayList<DoctorFootprintBean>();

	public List<DoctorFootprintBean> getData() {
		return data;
	}

	public void setData(List<DoctorFootprintBean> data) {
		this.data = data;
	}
}
