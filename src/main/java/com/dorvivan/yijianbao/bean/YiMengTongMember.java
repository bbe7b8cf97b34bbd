/*
 * Extends CommonBean with a public list of YiMengTongMemberBean entries in data, null until set.
 */
package com.dorvivan.yijianbao.bean;

import java.util.List;

public class YiMengTongMember extends CommonBean {
	public List<YiMengTongMemberBean> data;

	public List<YiMengTongMemberBean> getData() {
		return data;
	}

	public void setData(List<YiMengTongMemberBean> data) {
		this.data = data;
	}
}
