/*
 * Serializable holder for one member record: id, doctor name, image, department id, hospital name
 * and an is_master value, all kept as strings with getters and setters. YiMengTongMember carries a
 * list of these.
 */
package com.dorvivan.yijianbao.bean;

import java.io.Serializable;

public class YiMengTongMemberBean  implements Serializable {
	/**
	 * A fixed version id, so Java serialization does not derive one from the class shape. Changing
	 * a field's type can still make older serialized data unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String doctor_name;
	private String img;
	private String dep_id;
	private String hos_name;
	/**
	 * A string, not a boolean, so callers compare its text.
	 */
	private String is_master;

	public String getIs_master() {
		return is_master;
	}

	public void setIs_master(String is_master) {
		this.is_master = is_master;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDoctor_name() {
		return doctor_name;
	}

	public void setDoctor_name(String doctor_name) {
		this.doctor_name = doctor_name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getDep_id() {
		return dep_id;
	}

	public void setDep_id(String dep_id) {
		this.dep_id = dep_id;
	}

	public String getHos_name() {
		return hos_name;
	}

	public void setHos_name(String hos_name) {
		this.hos_name = hos_name;
	}

}
