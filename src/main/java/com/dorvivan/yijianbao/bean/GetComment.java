package com.dorvivan.yijianbao.bean;

import java.util.ArrayList;
import java.util.List;

public class GetComment extends CommonBean {
	/**
	 * Starts as an empty list, so getData is non-null until the reply sets it to null.
	 */
	private List<CommentBean> data = new ArrayList<CommentBean>();

	public List<CommentBean> getData() {
		return data;
	}
}
