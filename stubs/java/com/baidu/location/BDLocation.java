// Stand-in for the Baidu location SDK's fix: latitude and longitude.
package com.baidu.location;

public class BDLocation {
	private double mLatitude, mLongitude;

	public double getLatitude() {
		return mLatitude;
	}

	public void setLatitude(double latitude) {
		mLatitude = latitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public void setLongitude(double longitude) {
		mLongitude = longitude;
	}
}
