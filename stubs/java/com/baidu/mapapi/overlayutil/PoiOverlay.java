// Stand-in for the Baidu map sample's POI overlay: keeps its BaiduMap; a POI tap is not handled (false).
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;

public class PoiOverlay {
	protected final BaiduMap mBaiduMap;

	public PoiOverlay(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	public boolean onPoiClick(int index) {
		return false;
	}
}
