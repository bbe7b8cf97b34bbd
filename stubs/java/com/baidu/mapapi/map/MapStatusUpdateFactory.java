// Stand-in for the Baidu map SDK's map status change factory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {

	/** Centres the map on the point. */
	public static MapStatusUpdate newLatLng(LatLng target) {
		return new MapStatusUpdate(target);
	}
}
