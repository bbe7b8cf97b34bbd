package com.dorvivan.yijianbao.bean;

import java.util.ArrayList;
import java.util.List;

public class DoctorGetList extends CommonBean {
	/**
	 * Starts as an empty list, so getData is non-null until the reply sets it to null.
	 */
	private List<DoctorGetListBean> data = new ArrayList<DoctorGetListBean>();

	public List<DoctorGetListBean> getData() {
		return data;
	}
}
