package com.dorvivan.yijianbao.bean;

public class UploadImage extends CommonBean {
	/**
	 * Id of the uploaded image.
	 */
	private int data;

	public int getData() {
		return data;
	}
}
