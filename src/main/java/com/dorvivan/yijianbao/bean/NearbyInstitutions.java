/*
 * Wraps one NearbyInstitutionsBean as data. Unlike the wrappers that create their data up front,
 * it stays null until set.
 */
package com.dorvivan.yijianbao.bean;

/**
 * 
 * @describe: 附近机构分页json
 */
public class NearbyInstitutions extends CommonBean {
	private NearbyInstitutionsBean data;

	public NearbyInstitutionsBean getData() {
		return data;
	}

	public void setData(NearbyInstitutionsBean data) {
		this.data = data;
	}
}
