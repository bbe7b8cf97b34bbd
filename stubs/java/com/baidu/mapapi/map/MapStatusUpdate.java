// Stand-in for the Baidu map SDK's map status change (made by MapStatusUpdateFactory).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	final LatLng mTarget;

	MapStatusUpdate(LatLng target) {
		mTarget = target;
	}
}
