package com.dorvivan.yijianbao.bean;

import java.util.List;

public class CastImg {
	private String time;
	/**
	 * Image URLs of one record.
	 */
	private List<String> img;

	public String getTime() {
		return time;
	}

	public List<String> getImg() {
		return img;
	}
}
