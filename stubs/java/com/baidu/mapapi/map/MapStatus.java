// Stand-in for the Baidu map SDK's map status: the point the map is centred on.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
	public final LatLng target;

	MapStatus(LatLng target) {
		this.target = target;
	}
}
