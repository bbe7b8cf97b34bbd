package com.dorvivan.yijianbao.bean;

import java.util.ArrayList;
import java.util.List;

public class DoctorDetcitysave extends CommonBean {
	/**
	 * Starts as an empty list, so getData is non-null until the reply sets it to null.
	 */
	private List<DoctorDetcitySaveBean> data = new ArrayList<DoctorDetcitySaveBean>();

	public List<DoctorDetcitySaveBean> getData() {
		return data;
	}
}
