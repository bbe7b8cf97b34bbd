// Stand-in for the Baidu map SDK's marker: keeps the position and icon of its MarkerOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	private final LatLng mPosition;
	private final BitmapDescriptor mIcon;

	Marker(MarkerOptions o) {
		mPosition = o.getPosition();
		mIcon = o.getIcon();
	}

	public LatLng getPosition() {
		return mPosition;
	}

	public BitmapDescriptor getIcon() {
		return mIcon;
	}
}
