package com.dorvivan.yijianbao.bean;

import java.util.ArrayList;
import java.util.List;

public class ProductList extends CommonBean {
	/**
	 * Starts as an empty list, so getData is non-null until the reply sets it to null.
	 */
	private List<ProductInfo> data = new ArrayList<ProductInfo>();

	public List<ProductInfo> getData() {
		return data;
	}
}
