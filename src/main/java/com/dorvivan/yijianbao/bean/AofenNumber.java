/*
 * Plain holder pairing a doctor_name with an offen_code string. WalletInfo keeps a list of these
 * as numlist.
 */
package com.dorvivan.yijianbao.bean;

public class AofenNumber {
	private String doctor_name;
	private String offen_code;
	public String getDoctor_name() {
		return doctor_name;
	}
	public void setDoctor_name(String doctor_name) {
		this.doctor_name = doctor_name;
	}
	public String getOffen_code() {
		return offen_code;
	}
	public void setOffen_code(String offen_code) {
		this.offen_code = offen_code;
	}
	
	
}
