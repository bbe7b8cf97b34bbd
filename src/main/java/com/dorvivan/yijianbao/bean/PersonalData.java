/*
 * Wraps one PersonalDataBean as data. MainActivity reads its user name and image after the profile
 * request.
 */
package com.dorvivan.yijianbao.bean;

/**
 * 
 * @describe: 我的中心
 */
public class PersonalData extends CommonBean {
	public PersonalDataBean data;

	public PersonalDataBean getData() {
		return data;
	}

	public void setData(PersonalDataBean data) {
		this.data = data;
	}

}
