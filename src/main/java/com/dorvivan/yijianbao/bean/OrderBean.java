package com.dorvivan.yijianbao.bean;

import java.util.List;

public class OrderBean {
	private String id;
	/**
	 * Order state as text ("0", "1", "5"): compared with equals and parsed with
	 * Integer.valueOf. Not a reply status, so this class does not extend CommonBean.
	 */
	private String status;
	private String type;
	private String true_price;
	private String num;
	private List<OrderInfo> list;

	public String getId() {
		return id;
	}

	public String getStatus() {
		return status;
	}

	public String getType() {
		return type;
	}

	public String getTrue_price() {
		return true_price;
	}

	public String getNum() {
		return num;
	}

	public List<OrderInfo> getList() {
		return list;
	}
}
