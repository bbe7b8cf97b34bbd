/*
 * A latitude and longitude pair, fixed at construction since the class has no setters.
 */
package com.dorvivan.yijianbao.bean;

/**
 * The last location fix.
 */
public class PointMap {
	private double mLatitude;
	private double mLongtitude;

	public PointMap(double lat, double lng) {
		this.mLatitude = lat;
		this.mLongtitude = lng;
	}

	public double getmLatitude() {
		return mLatitude;
	}

	public double getmLongtitude() {
		return mLongtitude;
	}
}
