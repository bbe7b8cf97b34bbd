/*
 * Shows a Baidu map with markers: either one point from the "Latitude" and "Longtitude" extras, or
 * every place in the "infos" list that has a readable position. The map is centred on the first
 * marker placed, and a toast reports that there is no location when none could be placed.
 */
package com.dorvivan.yijianbao.ui;

import android.content.Intent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.bean.NearInfo;
import com.dorvivan.yijianbao.utils.MToast;

import java.util.ArrayList;

/*
 * 地图界面: type 1 标出一个地点 ("Latitude", "Longtitude"), type 2 标出附近的机构 ("infos")。
 */
public class BaiduActivity extends ParentActivity {

	public static final int TYPE_POINT = 1;
	public static final int TYPE_INFOS = 2;

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private BitmapDescriptor mMarker;
	private int type;

	@Override
	protected void setContentLayout() {
		// Any value other than TYPE_INFOS, including a missing extra, is treated as a single
		// point.
		type = getIntent().getIntExtra("type", TYPE_POINT);
		setContentView(R.layout.activity_baidu);
	}

	@Override
	protected void loadHeadData() {
		setHeadTitleName(type == TYPE_INFOS ? "附近机构" : "位置");
	}

	@Override
	protected void initView() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mMarker = BitmapDescriptorFactory.fromResource(R.drawable.map_marker);
		Intent intent = getIntent();
		LatLng first = null;
		if (type == TYPE_INFOS) {
			ArrayList<NearInfo> infos = intent.getParcelableArrayListExtra("infos");
			if (infos != null) {
				for (NearInfo info : infos) {
					// Places whose position is missing or unparsable are skipped, so the map
					// centres on the first place that parses, not necessarily the list's first
					// entry.
					LatLng p = toLatLng(info.getWd(), info.getJd());
					if (p != null) {
						addMarker(p);
						if (first == null) {
							first = p;
						}
					}
				}
			}
		} else {
			// The detail screen puts both as the Strings of NearInfo.
			first = toLatLng(intent.getStringExtra("Latitude"), intent.getStringExtra("Longtitude"));
			if (first != null) {
				addMarker(first);
			}
		}
		if (first != null) {
			// Only the centre moves; the zoom is left as it is.
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(first));
		} else {
			MToast.showToast(context, "暂无位置信息");
		}
	}

	private void addMarker(LatLng p) {
		mBaiduMap.addOverlay(new MarkerOptions().position(p).icon(mMarker));
	}

	/**
	 * null when either value is missing or not a number.
	 */
	private static LatLng toLatLng(String wd, String jd) {
		if (wd == null || jd == null) {
			return null;
		}
		try {
			// trim lets padded text parse, so " 31.2 " gives 31.2, while "abc" throws and gives
			// null.
			return new LatLng(Double.parseDouble(wd.trim()), Double.parseDouble(jd.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map view is told of each resume, pause and destroy, as the Baidu map SDK requires.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}
}
