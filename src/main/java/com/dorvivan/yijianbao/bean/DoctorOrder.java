/*
 * Plain holder for one doctor order entry: ids, doctor and patient names, sign, image, hospital,
 * time text and two long values, each with a getter and setter. UserDoctorOrder carries a list of
 * these as its data.
 */
package com.dorvivan.yijianbao.bean;

public class DoctorOrder {
	private String doc_id;
	/**
	 * A string, not a boolean, so callers compare its text.
	 */
	private String is_video;
	private String doctor_name;
	private String sign;
	private String img;
	private String name;
	private String hos_name;
	private String timestr;
	private String order_id;
	/**
	 * Kept as a long, unlike the string fields, so values beyond int range fit, and it defaults to
	 * 0 when never set.
	 */
	private long create_date;
	/**
	 * A long here, while UserIsVideo.IsVideoInfo declares its tv_time as an int.
	 */
	private long tv_time;

	public long getCreate_date() {
		return create_date;
	}

	public void setCreate_date(long create_date) {
		this.create_date = create_date;
	}

	public long getTv_time() {
		return tv_time;
	}

	public void setTv_time(long tv_time) {
		this.tv_time = tv_time;
	}

	public String getDoc_id() {
		return doc_id;
	}

	public void setDoc_id(String doc_id) {
		this.doc_id = doc_id;
	}

	public String getIs_video() {
		return is_video;
	}

	public void setIs_video(String is_video) {
		this.is_video = is_video;
	}

	public String getDoctor_name() {
		return doctor_name;
	}

	public void setDoctor_name(String doctor_name) {
		this.doctor_name = doctor_name;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHos_name() {
		return hos_name;
	}

	public void setHos_name(String hos_name) {
		this.hos_name = hos_name;
	}

	public String getTimestr() {
		return timestr;
	}

	public void setTimestr(String timestr) {
		this.timestr = timestr;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

}
