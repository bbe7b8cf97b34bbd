/*
 * A product's name, info, buy count and image; Serializable with no explicit serialVersionUID, so
 * one is computed from the class.
 */
package com.dorvivan.yijianbao.bean;

import java.io.Serializable;

public class ProductInfo implements Serializable {
	private String pro_name;
	private String info;
	private String buy_num;
	private String img;

	public String getPro_name() {
		return pro_name;
	}

	public String getInfo() {
		return info;
	}

	public String getBuy_num() {
		return buy_num;
	}

	public String getImg() {
		return img;
	}
}
