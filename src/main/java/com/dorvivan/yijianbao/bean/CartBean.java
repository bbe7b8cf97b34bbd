package com.dorvivan.yijianbao.bean;

import java.io.Serializable;

public class CartBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String pro_id;
	private String pro_name;
	private String img;
	private String price;
	private String num;
	private String sumprice;
	/**
	 * Local selection flag, not sent by the server. It is serialized with the bean,
	 * because the order screen reads it from the Intent extra.
	 */
	private boolean check;

	public String getId() {
		return id;
	}

	public String getPro_id() {
		return pro_id;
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

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getSumprice() {
		return sumprice;
	}

	public void setSumprice(String sumprice) {
		this.sumprice = sumprice;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
