/*
 * Extends CommonBean with a list of AttentionDoctorBean entries. The list starts empty, so getData
 * returns null only after setData(null).
 */
package com.dorvivan.yijianbao.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @describe: 用户关注医生列表
 */
public class AttentionDoctor extends CommonBean {
	public List<AttentionDoctorBean> data = new ArrayList<AttentionDoctorBean>();

	public List<AttentionDoctorBean> getData() {
		return data;
	}

	public void setData(List<AttentionDoctorBean> data) {
		this.data = data;
	}
}
