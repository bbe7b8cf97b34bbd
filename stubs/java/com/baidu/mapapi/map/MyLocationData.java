// Stand-in for the Baidu map SDK's "my location" data, made with its Builder.
package com.baidu.mapapi.map;

public class MyLocationData {
	public final float accuracy, direction;
	public final double latitude, longitude;

	MyLocationData(Builder b) {
		accuracy = b.mAccuracy;
		direction = b.mDirection;
		latitude = b.mLatitude;
		longitude = b.mLongitude;
	}

	public static class Builder {
		private float mAccuracy, mDirection;
		private double mLatitude, mLongitude;

		public Builder accuracy(float accuracy) {
			mAccuracy = accuracy;
			return this;
		}

		public Builder direction(float direction) {
			mDirection = direction;
			return this;
		}

		public Builder latitude(double latitude) {
			mLatitude = latitude;
			return this;
		}

		public Builder longitude(double longitude) {
			mLongitude = longitude;
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(this);
		}
	}
}
