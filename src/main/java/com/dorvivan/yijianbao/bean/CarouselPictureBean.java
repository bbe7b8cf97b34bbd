/*
 * One carousel slide: only its image address, with a getter and no setter.
 */
package com.dorvivan.yijianbao.bean;

public class CarouselPictureBean {
	private String img;

	public String getImg() {
		return img;
	}
}
