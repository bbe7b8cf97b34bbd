/*
 * A shipping address as the server sends it: id, name, phone, address text, code, pro_id and
 * city_id with their names, and the default flag. It is Serializable with a fixed serialVersionUID
 * and has only getters, so nothing changes it through this class.
 */
package com.dorvivan.yijianbao.bean;

import java.io.Serializable;

public class ShippingAddressBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String phone;
	private String address;
	/**
	 * "1" marks the default address, "0" the others.
	 */
	private String is_index;
	private String code;
	private String pro_id;
	private String city_id;
	private String pro_name;
	private String city_name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddress() {
		return address;
	}

	public String getIs_index() {
		return is_index;
	}

	public String getCode() {
		return code;
	}

	public String getPro_id() {
		return pro_id;
	}

	public String getCity_id() {
		return city_id;
	}

	public String getPro_name() {
		return pro_name;
	}

	public String getCity_name() {
		return city_name;
	}
}
