/*
 * One collected item: title, time, info, image, its collect id and whether it is still running.
 */
package com.dorvivan.yijianbao.bean;

public class SortYANBean {
	/**
	 * 0 = expired; any other value = still running.
	 */
	private int is_show;
	private String collect_id;
	private String title;
	private String time;
	private String info;
	private String img;

	/**
	 * An int, so a value missing from the reply stays 0 and the item reads as expired.
	 */
	public int getIs_show() {
		return is_show;
	}

	public String getCollect_id() {
		return collect_id;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getInfo() {
		return info;
	}

	public String getImg() {
		return img;
	}
}
