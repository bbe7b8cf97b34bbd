package com.dorvivan.yijianbao.bean;

public class YiMengTongInformationListBean {
	private String id;
	private String title;
	private String info;
	private String img;
	private String weburl;
	/**
	 * "0" opens the weburl page; other values open the activity detail.
	 */
	private String is_act;
	/**
	 * 1 = show the "new" marker.
	 */
	private int is_new;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getInfo() {
		return info;
	}

	public String getImg() {
		return img;
	}

	public String getWeburl() {
		return weburl;
	}

	public String getIs_act() {
		return is_act;
	}

	public int getIs_new() {
		return is_new;
	}
}
