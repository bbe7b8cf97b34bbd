/*
 * Extends CommonBean with a list of CastImg items in data, starting as an empty ArrayList.
 */
package com.dorvivan.yijianbao.bean;

import java.util.ArrayList;
import java.util.List;

public class CastList extends CommonBean {

	private List<CastImg> data = new ArrayList<>();

	public List<CastImg> getData() {
		return data;
	}

	public void setData(List<CastImg> data) {
		this.data = data;
	}
}
