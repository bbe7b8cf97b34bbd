// Stand-in for the Baidu map SDK's map controller: keeps the overlays and the centre it is given; it renders
// nothing.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private MapStatus mStatus = new MapStatus(null);

	/** A MarkerOptions gives a Marker. */
	public Overlay addOverlay(OverlayOptions options) {
		Overlay o = options instanceof MarkerOptions ? new Marker((MarkerOptions) options) : new Overlay();
		mOverlays.add(o);
		return o;
	}

	public List<Overlay> getOverlays() {
		return Collections.unmodifiableList(mOverlays);
	}

	public void clear() {
		mOverlays.clear();
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update != null && update.mTarget != null) mStatus = new MapStatus(update.mTarget);
	}

}
