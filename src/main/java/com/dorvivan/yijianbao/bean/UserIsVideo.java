/*
 * Wraps one IsVideoInfo in data, starting with an empty instance. The nested IsVideoInfo holds a
 * doctor id, time text, an order id, a long creation date and an int tv_time. Its fields have no
 * access modifier, so code in this package can reach them without the accessors.
 */
package com.dorvivan.yijianbao.bean;

/**
 * 
 * @describe: 医盟通视频有效订单
 */
public class UserIsVideo extends CommonBean {
	private IsVideoInfo data = new IsVideoInfo();

	public IsVideoInfo getData() {
		return data;
	}

	public void setData(IsVideoInfo data) {
		this.data = data;
	}

	/**
	 * Static, so it can be created without an enclosing UserIsVideo instance.
	 */
	public static class IsVideoInfo {
		String doc_id;
		String timestr;
		String order_id;
		long create_date;
		/**
		 * An int here, while DoctorOrder keeps tv_time as a long.
		 */
		int tv_time;

		public String getDoc_id() {
			return doc_id;
		}

		public void setDoc_id(String doc_id) {
			this.doc_id = doc_id;
		}

		public String getTimestr() {
			return timestr;
		}

		public void setTimestr(String timestr) {
			this.timestr = timestr;
		}

		public String getOrder_id() {
			return order_id;
		}

		public void setOrder_id(String order_id) {
			this.order_id = order_id;
		}

		public long getCreate_date() {
			return create_date;
		}

		public void setCreate_date(long create_date) {
			this.create_date = create_date;
		}

		public int getTv_time() {
			return tv_time;
		}

		public void setTv_time(int tv_time) {
			this.tv_time = tv_time;
		}
	}
}
