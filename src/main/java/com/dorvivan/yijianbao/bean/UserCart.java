package com.dorvivan.yijianbao.bean;

import java.util.ArrayList;
import java.util.List;

public class UserCart extends CommonBean {
	/**
	 * MyShoppingCartActivity casts this list to ArrayList; both the default and a parsed list are
	 * ArrayLists.
	 */
	private List<CartBean> data = new ArrayList<CartBean>();

	public List<CartBean> getData() {
		return data;
	}
}
