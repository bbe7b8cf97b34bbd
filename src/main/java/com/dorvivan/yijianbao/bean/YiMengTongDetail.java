/*
 * Extends CommonBean with one public YiMengTongDetailBean as data, null until set.
 */
package com.dorvivan.yijianbao.bean;

public class YiMengTongDetail extends CommonBean {
	public YiMengTongDetailBean data;

	public YiMengTongDetailBean getData() {
		return data;
	}

	public void setData(YiMengTongDetailBean data) {
		this.data = data;
	}
	
}
