/*
 * A product that serves both as an item filled from a reply and as an order line built in code; it
 * is Serializable with a fixed serialVersionUID.
 */
package com.dorvivan.yijianbao.bean;

import java.io.Serializable;

public class HealthGoodsFirstBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String pro_name;
	private String img;
	private String price;
	/**
	 * HTML text.
	 */
	private String info;
	/**
	 * Text, because it goes into TextView.setText.
	 */
	private String visit_num;
	private String num;
	private String sumprice;

	/**
	 * Leaves every field null; visit_num is set only from a reply, since no constructor or setter
	 * takes it.
	 */
	public HealthGoodsFirstBean() {
	}

	/**
	 * Order line built from a cart entry.
	 */
	public HealthGoodsFirstBean(String id, String pro_name, String img, String price, String num,
			String sumprice) {
		// Delegates with info set to null, so a line built from a cart entry carries no info text.
		this(id, pro_name, img, price, null, num, sumprice);
	}

	/**
	 * FirmOrderActivity builds its video-booking line with this one; info holds the booked times.
	 */
	public HealthGoodsFirstBean(String id, String pro_name, String img, String price, String info,
			String num, String sumprice) {
		this.id = id;
		this.pro_name = pro_name;
		this.img = img;
		this.price = price;
		this.info = info;
		this.num = num;
		this.sumprice = sumprice;
	}

	public String getId() {
		return id;
	}

	public String getPro_name() {
		return pro_name;
	}

	public String getImg() {
		return img;
	}

	public String getPrice() {
		return price;
	}

	public String getInfo() {
		return info;
	}

	public String getVisit_num() {
		return visit_num;
	}

	public String getNum() {
		return num;
	}

	/**
	 * num and sumprice are the only fields with setters, so a line's quantity and total can change
	 * after it is built while the rest stays fixed.
	 */
	public void setNum(String num) {
		this.num = num;
	}

	public String getSumprice() {
		return sumprice;
	}

	public void setSumprice(String sumprice) {
		this.sumprice = sumprice;
	}
}
