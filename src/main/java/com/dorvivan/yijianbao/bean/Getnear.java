/*
 * Extends CommonBean with a list of NearInfo entries in data, starting empty rather than null.
 */
package com.dorvivan.yijianbao.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @describe: 查找附近的人列表
 */
public class Getnear extends CommonBean{
	private List<NearInfo> data = new ArrayList<NearInfo>();

	public List<NearInfo> getData() {
		return data;
	}

	public void setData(List<NearInfo> data) {
		this.data = data;
	}
}
