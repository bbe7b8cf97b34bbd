/*
 * A reply whose data holds one ord_id; data is null when the reply has none.
 */
package com.dorvivan.yijianbao.bean;

public class YuyueSubmitResponse extends CommonBean {
	private OrderData data;

	public OrderData getData() {
		return data;
	}

	public static class OrderData {
		private String ord_id;

		public String getOrd_id() {
			return ord_id;
		}
	}
}
