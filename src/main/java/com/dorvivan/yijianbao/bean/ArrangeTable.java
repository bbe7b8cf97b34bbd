package com.dorvivan.yijianbao.bean;

import java.util.ArrayList;
import java.util.List;

public class ArrangeTable extends CommonBean {
	/**
	 * Bare day numbers of the month ("5", "12"), parsed with Integer.valueOf.
	 * Starts as an empty list, so getData is non-null until the reply sets it to null.
	 */
	private List<String> data = new ArrayList<String>();

	public List<String> getData() {
		return data;
	}
}
