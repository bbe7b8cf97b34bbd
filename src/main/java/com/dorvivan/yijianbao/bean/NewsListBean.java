/*
 * One news item: title, info text, image and web page address, all read-only strings.
 */
package com.dorvivan.yijianbao.bean;

public class NewsListBean {
	private String title;
	private String info;
	private String img;
	private String weburl;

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
}
