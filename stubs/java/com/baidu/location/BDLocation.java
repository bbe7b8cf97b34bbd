// Stand-in for the Baidu location SDK's fix: latitude, longitude and radius (accuracy in metres).
package com.baidu.location;

public class BDLocation {
	private double mLatitude, mLongitude;
	private float mRadius;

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

	public float getRadius() {
		return mRadius;
	}

	public void setRadius(float radius) {
		mRadius = radius;
	}
}
