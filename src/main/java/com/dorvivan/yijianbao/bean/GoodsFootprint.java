/*
 * Extends CommonBean with a list of GoodsFootprintBean entries. The list starts empty, so getData
 * returns null only after setData(null).
 */
package com.dorvivan.yijianbao.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @describe: 用户的商品足迹
 */
public class GoodsFootprint extends CommonBean {
	private List<GoodsFootprintBean> data = new ArrayList<GoodsFootprintBean>();

	public List<GoodsFootprintBean> getData() {
		return data;
	}

	public void setData(List<GoodsFootprintBean> data) {
		this.data = data;
	}
}
