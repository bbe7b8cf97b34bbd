/*
 * Extends CommonBean with a public list of YiMengTongInformationListBean entries in data, null
 * until set.
 */
package com.dorvivan.yijianbao.bean;

import java.util.List;

/** 
* 新闻列表
*/
public class YiMengTongInformationList extends CommonBean {
	public List<YiMengTongInformationListBean> data;

	public List<YiMengTongInformationListBean> getData() {
		return data;
	}

	public void setData(List<YiMengTongInformationListBean> data) {
		this.data = data;
	}

}
