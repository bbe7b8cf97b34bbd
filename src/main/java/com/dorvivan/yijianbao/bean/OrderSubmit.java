/*
 * A reply whose data carries one id; data is null when the reply has none.
 */
package com.dorvivan.yijianbao.bean;

public class OrderSubmit extends CommonBean {
	private OrderData data;

	public OrderData getData() {
		return data;
	}

	public static class OrderData {
		private String id;

		public String getId() {
			return id;
		}
	}
}
