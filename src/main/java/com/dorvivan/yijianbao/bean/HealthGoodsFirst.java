/*
 * Extends CommonBean with a list of HealthGoodsFirstBean entries. The list starts empty, so
 * getData returns null only after setData(null).
 */
package com.dorvivan.yijianbao.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @describe: 智能母婴，智能男性等第一版
 */
public class HealthGoodsFirst extends CommonBean {
	private List<HealthGoodsFirstBean> data = new ArrayList<HealthGoodsFirstBean>();

	public List<HealthGoodsFirstBean> getData() {
		return data;
	}

	public void setData(List<HealthGoodsFirstBean> data) {
		this.data = data;
	}
}
