// Stand-in for the Baidu location SDK's client options: keeps the settings; the scan span paces the fixes.
package com.baidu.location;

public class LocationClientOption {
	private boolean mOpenGps, mNeedAddress, mNeedDirect;
	private String mCoorType;
	private int mScanSpan;

	public void setOpenGps(boolean open) {
		mOpenGps = open;
	}

	public void setCoorType(String type) {
		mCoorType = type;
	}

	/** Milliseconds between fixes while the client runs; 0 or less gives a single fix per start. */
	public void setScanSpan(int span) {
		mScanSpan = span;
	}

	public int getScanSpan() {
		return mScanSpan;
	}

	public void setIsNeedAddress(boolean need) {
		mNeedAddress = need;
	}

	public void setNeedDeviceDirect(boolean need) {
		mNeedDirect = need;
	}
}
