/*
 * Extends CommonBean with a public list of RecommendedNewsBean entries in data, null until set.
 */
package com.dorvivan.yijianbao.bean;

import java.util.List;

/**
 * 推荐资讯
 */
public class RecommendedNews extends CommonBean {
	public List<RecommendedNewsBean> data;

	public List<RecommendedNewsBean> getData() {
		return data;
	}

	public void setData(List<RecommendedNewsBean> data) {
		this.data = data;
	}

}
