package com.dorvivan.yijianbao.bean;

import java.util.ArrayList;
import java.util.List;

public class MessageChat extends CommonBean {
	/**
	 * Starts as an empty list, so getData is non-null until the reply sets it to null.
	 */
	private List<ChatBean> data = new ArrayList<ChatBean>();

	public List<ChatBean> getData() {
		return data;
	}
}
