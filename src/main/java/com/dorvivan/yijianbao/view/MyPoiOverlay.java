/*
 * A Baidu map POI overlay whose click handler simply returns the base class result.
 */
package com.dorvivan.yijianbao.view;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.overlayutil.PoiOverlay;

public class MyPoiOverlay extends PoiOverlay {
	
	public MyPoiOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	@Override
	public boolean onPoiClick(int index) {
		return super.onPoiClick(index);
	}

}
