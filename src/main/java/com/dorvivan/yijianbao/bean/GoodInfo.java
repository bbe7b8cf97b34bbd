/*
 * A product's detail: image, name, price, info and its cart count, each kept as text.
 */
package com.dorvivan.yijianbao.bean;

public class GoodInfo {
	private String img;
	private String pro_name;
	private String price;
	private String info;
	/**
	 * Integer text; OffenCardDetailActivity reads it with Integer.valueOf.
	 */
	private String cartnum;

	public String getImg() {
		return img;
	}

	public String getPro_name() {
		return pro_name;
	}

	/**
	 * The price stays text; nothing here formats or parses it.
	 */
	public String getPrice() {
		return price;
	}

	public String getInfo() {
		return info;
	}

	public String getCartnum() {
		return cartnum;
	}
}
