/*
 * Extends CommonBean with a list of CarouselPictureBean entries. The list starts empty, so getData
 * returns null only after setData(null).
 */
package com.dorvivan.yijianbao.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @describe: 轮播主界面
 */
public class CarouselPicture extends CommonBean {
	public List<CarouselPictureBean> data = new ArrayList<CarouselPictureBean>();

	public List<CarouselPictureBean> getData() {
		return data;
	}

	public void setData(List<CarouselPictureBean> data) {
		this.data = data;
	}
}
