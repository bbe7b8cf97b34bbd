/*
 * Holds an order status reply: the per-unit price as text, a list of TimeAllow entries and an int
 * time length. ArrangeOrderStatus carries one of these as its data.
 */
package com.dorvivan.yijianbao.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @describe: 查询状态
 */
public class OrderStatus {

	private String per_price;
	/**
	 * Starts empty, so getAllow returns null only after setAllow(null).
	 */
	private List<TimeAllow> allow = new ArrayList<TimeAllow>();
	/**
	 * Defaults to 0 when never set.
	 */
	private int time_length;

	public String getPer_price() {
		return per_price;
	}

	public void setPer_price(String per_price) {
		this.per_price = per_price;
	}

	public int getTime_length() {
		return time_length;
	}

	public void setTime_length(int time_length) {
		this.time_length = time_length;
	}

	public List<TimeAllow> getAllow() {
		return allow;
	}

	public void setAllow(List<TimeAllow> allow) {
		this.allow = allow;
	}

}
