/*
 * A user's profile: name, image, signature, phone and three counts, all text and read-only. It is
 * Serializable with a fixed serialVersionUID, so it can be written into a Bundle or Intent as one
 * object.
 */
package com.dorvivan.yijianbao.bean;

import java.io.Serializable;

public class PersonalDataBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String username;
	private String img;
	private String sign;
	private String phone;
	/**
	 * The three counts are text, because they go into TextView.setText.
	 */
	private String att_num;
	private String act_num;
	private String foot_num;

	public String getUsername() {
		return username;
	}

	public String getImg() {
		return img;
	}

	public String getSign() {
		return sign;
	}

	public String getPhone() {
		return phone;
	}

	public String getAtt_num() {
		return att_num;
	}

	public String getAct_num() {
		return act_num;
	}

	public String getFoot_num() {
		return foot_num;
	}
}
