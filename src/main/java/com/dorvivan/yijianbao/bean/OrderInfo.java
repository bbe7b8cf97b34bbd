/*
 * One line of an order: image, product name, quantity, price and total price, all kept as text.
 */
package com.dorvivan.yijianbao.bean;

public class OrderInfo {
	private String img;
	private String pro_name;
	private String num;
	private String price;
	private String total_price;

	public String getImg() {
		return img;
	}

	public String getPro_name() {
		return pro_name;
	}

	public String getNum() {
		return num;
	}

	public String getPrice() {
		return price;
	}

	public String getTotal_price() {
		return total_price;
	}
}
