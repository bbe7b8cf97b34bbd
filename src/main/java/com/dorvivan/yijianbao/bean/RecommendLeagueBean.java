/*
 * A recommended group: id, name, info, image, a follow flag and a nested Dean. Only the follow
 * flag has a setter, so a screen can update it in place while the rest stays as received.
 */
package com.dorvivan.yijianbao.bean;

import java.io.Serializable;

public class RecommendLeagueBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String info;
	private String img;
	/**
	 * 0 = not followed; any other value = followed.
	 */
	private int is_follow;
	private Dean doctorinfo;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getInfo() {
		return info;
	}

	public String getImg() {
		return img;
	}

	public int getIs_follow() {
		return is_follow;
	}

	public void setIs_follow(int is_follow) {
		this.is_follow = is_follow;
	}

	public Dean getDoctorinfo() {
		return doctorinfo;
	}
}
