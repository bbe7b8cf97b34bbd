package com.dorvivan.yijianbao.bean;

import java.util.ArrayList;
import java.util.List;

public class Message extends CommonBean {
	/**
	 * Starts as an empty list, so getData is non-null until the reply sets it to null.
	 */
	private List<MessageBean> data = new ArrayList<MessageBean>();

	public List<MessageBean> getData() {
		return data;
	}
}
