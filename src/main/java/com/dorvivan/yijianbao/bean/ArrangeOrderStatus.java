/*
 * Wraps one OrderStatus as data on top of CommonBean, starting with an empty OrderStatus rather
 * than null.
 */
package com.dorvivan.yijianbao.bean;

/**
 * 
 * @describe: 预约订单查询状态
 */
public class ArrangeOrderStatus extends CommonBean {
	private OrderStatus data = new OrderStatus();

	public OrderStatus getData() {
		return data;
	}

	public void setData(OrderStatus data) {
		this.data = data;
	}
}
