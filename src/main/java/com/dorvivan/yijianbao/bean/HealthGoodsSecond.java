/*
 * Same shape as HealthGoodsFirst: a CommonBean whose data is a list of HealthGoodsFirstBean items,
 * starting empty.
 */
package com.dorvivan.yijianbao.bean;

import java.util.ArrayList;
import java.util.List;

public class HealthGoodsSecond extends CommonBean {
	private List<HealthGoodsFirstBean> data = new ArrayList<HealthGoodsFirstBean>();

	public List<HealthGoodsFirstBean> getData() {
		return data;
	}

	public void setData(List<HealthGoodsFirstBean> data) {
		this.data = data;
	}
}
