package com.dorvivan.yijianbao.bean;

import java.util.ArrayList;
import java.util.List;

public class UserOrder extends CommonBean {
	/**
	 * Starts as an empty list, so getData is non-null until the reply sets it to null.
	 */
	private List<OrderBean> data = new ArrayList<OrderBean>();

	public List<OrderBean> getData() {
		return data;
	}
}
