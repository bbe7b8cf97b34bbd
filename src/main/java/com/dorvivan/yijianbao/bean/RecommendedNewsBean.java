/*
 * One recommended news item: image, title, info text and web page address, all read-only.
 */
package com.dorvivan.yijianbao.bean;

public class RecommendedNewsBean {
	private String img;
	private String title;
	private String info;
	private String weburl;

	public String getImg() {
		return img;
	}

	public String getTitle() {
		return title;
	}

	public String getInfo() {
		return info;
	}

	public String getWeburl() {
		return weburl;
	}
}
