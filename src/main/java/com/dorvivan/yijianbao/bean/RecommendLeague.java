/*
 * Extends CommonBean with a list of RecommendLeagueBean entries in data, left null until set.
 */
package com.dorvivan.yijianbao.bean;

import java.util.List;

/**
 * 推荐医盟
 */
public class RecommendLeague extends CommonBean {

	private List<RecommendLeagueBean> data;

	public List<RecommendLeagueBean> getData() {
		return data;
	}

	public void setData(List<RecommendLeagueBean> data) {
		this.data = data;
	}

}
