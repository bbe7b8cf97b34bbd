/*
 * One time slot: its display text and its id, both strings.
 */
package com.dorvivan.yijianbao.bean;

public class TimeAllow {
	private String timestr;
	private String time_id;

	public String getTimestr() {
		return timestr;
	}

	public String getTime_id() {
		return time_id;
	}
}
