// Stand-in for the Baidu location SDK's client: while started, reports Android's last known GPS fix
// (LocationManager.GPS_PROVIDER) to the registered listeners on the main thread, every scan span.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;

	private final Runnable mScan = new Runnable() {
		@Override
		public void run() {
			if (!mStarted) return;
			report();
			if (mOption.getScanSpan() > 0) mHandler.postDelayed(this, mOption.getScanSpan());
		}
	};

	public LocationClient(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) mOption = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !mListeners.contains(listener)) mListeners.add(listener);
	}

	/** The first fix comes on the next main-loop turn, then one every scan span. */
	public void start() {
		if (mStarted) return;
		mStarted = true;
		mHandler.post(mScan);
	}

	public void stop() {
		mStarted = false;
		mHandler.removeCallbacks(mScan);
	}

	/** No fix known (or no permission): nothing is reported this turn. */
	private void report() {
		Location l = null;
		try {
			LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			if (lm != null) l = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		} catch (SecurityException | IllegalArgumentException e) {
			l = null;
		}
		if (l == null) return;
		BDLocation b = new BDLocation();
		b.setLatitude(l.getLatitude());
		b.setLongitude(l.getLongitude());
		for (BDLocationListener x : new ArrayList<BDLocationListener>(mListeners)) x.onReceiveLocation(b);
	}
}
