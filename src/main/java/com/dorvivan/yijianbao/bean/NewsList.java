/*
 * Extends CommonBean with a public list of NewsListBean entries in data, null until set.
 */
package com.dorvivan.yijianbao.bean;

import java.util.List;

/**
 * 新闻列表
 */
public class NewsList extends CommonBean {
	public List<NewsListBean> data;

	public List<NewsListBean> getData() {
		return data;
	}

	public void setData(List<NewsListBean> data) {
		this.data = data;
	}

}
