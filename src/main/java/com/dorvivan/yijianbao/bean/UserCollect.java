/*
 * Extends CommonBean with a list of SortYANBean entries, the same item type UserSort groups,
 * starting empty.
 */
package com.dorvivan.yijianbao.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @describe: 用户已收藏数据
 */
public class UserCollect extends CommonBean {
	private List<SortYANBean> data = new ArrayList<SortYANBean>();

	public List<SortYANBean> getData() {
		return data;
	}

	public void setData(List<SortYANBean> data) {
		this.data = data;
	}
}
