package com.dorvivan.yijianbao.bean;

import java.util.ArrayList;
import java.util.List;

public class UserPayList extends CommonBean {
	/**
	 * Starts as an empty list, so getData is non-null until the reply sets it to null.
	 */
	private List<PayList> data = new ArrayList<PayList>();

	public List<PayList> getData() {
		return data;
	}

	public static class PayList {
		private String info;
		private String pay_type;
		private String type;
		private String create_time;
		private String money;
		private String user_price;

		public String getInfo() {
			return info;
		}

		public String getPay_type() {
			return pay_type;
		}

		public String getType() {
			return type;
		}

		public String getCreate_time() {
			return create_time;
		}

		public String getMoney() {
			return money;
		}

		public String getUser_price() {
			return user_price;
		}
	}
}
