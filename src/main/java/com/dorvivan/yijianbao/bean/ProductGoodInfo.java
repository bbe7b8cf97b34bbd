/*
 * Wraps one GoodInfo as data, starting with a new empty GoodInfo.
 */
package com.dorvivan.yijianbao.bean;

/**
 * 
 * @describe: 商品详情详细
 */
public class ProductGoodInfo extends CommonBean {

	private GoodInfo data = new GoodInfo();

	public GoodInfo getData() {
		return data;
	}

	public void setData(GoodInfo data) {
		this.data = data;
	}
}
