package com.dorvivan.yijianbao.bean;

import java.io.Serializable;

/**
 * One day cell of the booking calendar.
 */
public class CalendarBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String year;
	private String month;
	private String day;

	public CalendarBean(String year, String month, String day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public String getYear() {
		return year;
	}

	public String getMonth() {
		return month;
	}

	public String getDay() {
		return day;
	}

	/**
	 * Header text, in the same form CalendarActivity shows at start, e.g. "3月5日".
	 */
	public String getMonthDay() {
		return month + "月" + day + "日";
	}

	/**
	 * "yyyy-M-d" with no zero padding, e.g. "2024-3-5"; it is compared with
	 * CalendarActivity.currentDate and with the bookable days built by CalendarPager.
	 */
	public String getString() {
		return year + "-" + month + "-" + day;
	}
}
