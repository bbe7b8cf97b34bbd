/*
 * A product entry with name, price, image and creation time, all text read through getters only.
 */
package com.dorvivan.yijianbao.bean;

public class GoodsFootprintBean {
	private String pro_name;
	private String price;
	private String img;
	/**
	 * Epoch milliseconds as text, for DateUtils.getStrTime.
	 */
	private String create_time;

	public String getPro_name() {
		return pro_name;
	}

	public String getPrice() {
		return price;
	}

	public String getImg() {
		return img;
	}

	public String getCreate_time() {
		return create_time;
	}
}
