package com.dorvivan.yijianbao.bean;

import java.util.ArrayList;
import java.util.List;

public class DoctordDep extends CommonBean {
	/**
	 * Starts as an empty list, so getData is non-null until the reply sets it to null.
	 */
	private List<DoctorDepBean> data = new ArrayList<DoctorDepBean>();

	public List<DoctorDepBean> getData() {
		return data;
	}
}
