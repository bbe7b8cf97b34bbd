/*
 * Extends CommonBean with a list of ShippingAddressBean entries. The list starts empty, so getData
 * returns null only after setData(null).
 */
package com.dorvivan.yijianbao.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @describe: 运送地址
 */
public class ShippingAddress extends CommonBean {

	private List<ShippingAddressBean> data = new ArrayList<ShippingAddressBean>();

	public List<ShippingAddressBean> getData() {
		return data;
	}

	public void setData(List<ShippingAddressBean> data) {
		this.data = data;
	}
}
