/*
 * Groups SortYANBean items into three lists, yes, no and all, each starting empty and replaced
 * whole by its setter. The class does not extend CommonBean, and nothing here keeps the three
 * lists in step.
 */
package com.dorvivan.yijianbao.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @describe: 用户已关注已关注功能
 */
public class UserSort {
	private List<SortYANBean> yes = new ArrayList<SortYANBean>();
	private List<SortYANBean> all = new ArrayList<SortYANBean>();
	private List<SortYANBean> no = new ArrayList<SortYANBean>();

	public List<SortYANBean> getYes() {
		return yes;
	}

	public void setYes(List<SortYANBean> yes) {
		this.yes = yes;
	}

	public List<SortYANBean> getAll() {
		return all;
	}

	public void setAll(List<SortYANBean> all) {
		this.all = all;
	}

	public List<SortYANBean> getNo() {
		return no;
	}

	public void setNo(List<SortYANBean> no) {
		this.no = no;
	}
}
