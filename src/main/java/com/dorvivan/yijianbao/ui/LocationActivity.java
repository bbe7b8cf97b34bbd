/*
 * Lets the user choose a province and then a city from an expandable list, and returns the choice
 * to the caller. doctorDetcity with level "1" loads the provinces, and GetDoctorDetcitys then
 * loads cities for the first province. Tapping a group loads that province's cities under its
 * position. Tapping a city puts the joined address, pro_id and city_id in the result intent with
 * code 1 and finishes. Group positions index both the adapter's gty list and
 * DoctorDetcitySaveBean, so they must stay in step.
 */
package com.dorvivan.yijianbao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.bean.DoctorDetcitySaveBean;
import com.dorvivan.yijianbao.bean.DoctorDetcitysave;
import com.dorvivan.yijianbao.impl.MyAbStringHttpResponseListener;
import com.dorvivan.yijianbao.ui.adapter.LocationAdapter;
import com.dorvivan.yijianbao.utils.JsonUtils;
import com.dorvivan.yijianbao.utils.LogUtil;

import java.util.List;

public class LocationActivity extends ParentActivity {

	/**
	 * Province list from the level-1 reply. GetDoctorDetcitys indexes it by group position, so it
	 * must be loaded before any city request.
	 */
	private List<DoctorDetcitySaveBean> DoctorDetcitySaveBean;

	private List<DoctorDetcitySaveBean> DoctorDetcitySaveBeans;

	private LocationAdapter adapter;

	private HttpApi http = null;

	private ExpandableListView la_expand;
	private String address = "";
	private String pro_id = "";
	private String city_id = "";

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.location_activity_layout);
		// The same HttpApi serves both region requests, so it must exist before initView triggers
		// them.
		http = new HttpApi(context);
	}

	@Override
	protected void loadHeadData() {
		setHeadTitleName("所在地区");
	}

	@Override
	protected void initView() {
		la_expand = (ExpandableListView) findViewById(R.id.la_expand);
		adapter = new LocationAdapter(context);
		la_expand.setAdapter(adapter);
		// A null indicator removes the list's default expand arrow.
		la_expand.setGroupIndicator(null);
		la_expand.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			private String tag = "group";

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				LogUtil.d(getClass(), groupPosition + "");

				address = adapter.getGty().get(groupPosition).getName();
				pro_id = adapter.getGty().get(groupPosition).getId();
				GetDoctorDetcitys(groupPosition);
				// Returning false lets the list expand or collapse the group as it normally would,
				// while the cities load.
				return false;
			}
		});

		la_expand.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {

				// The city's own province is taken again, whichever province was clicked last. The
				// city name is appended with no separator, so province "A" and city "B" give "AB".
				address = adapter.getGty().get(groupPosition).getName();
				pro_id = adapter.getGty().get(groupPosition).getId();
				address = address.concat(adapter.getGel().get(groupPosition).get(childPosition).getName());
				Intent intent = new Intent();
				intent.putExtra("address", address);
				intent.putExtra("pro_id", pro_id);
				intent.putExtra("city_id", adapter.getGel().get(groupPosition).get(childPosition).getId());
				// The caller reads result code 1 and the three extras.
				setResult(1, intent);
				finish();
				return false;
			}
		});
		GetDoctorDetcity();
	}

	/**
	 * 查询地区
	 */
	private void GetDoctorDetcity() {

		// Province query with an empty parent and level "1". A reply that fails to parse or has
		// status 0 is ignored. A non-empty result also preloads the cities of position 0.
		http.doctorDetcity("", "1", new MyAbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				DoctorDetcitysave regions = JsonUtils.toBean(content,
						new TypeToken<DoctorDetcitysave>() {
						}.getType());
				if (regions != null && regions.getStatus() != 0) {
					DoctorDetcitySaveBean = regions.getData();
					adapter.setGty(DoctorDetcitySaveBean);
					adapter.notifyDataSetChanged();
					if (DoctorDetcitySaveBean != null && DoctorDetcitySaveBean.size() > 0) {
						GetDoctorDetcitys(0);
					}
				}
			}
		});

	}

	/**
	 * 查询子地区
	 */
	private void GetDoctorDetcitys(int position) {

		// The province at position supplies the parent id. The reply is stored under that same
		// position, so replies may arrive in any order and still land on the right group.
		http.doctorDetcity(DoctorDetcitySaveBean.get(position).getId(), "2", new MyAbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				DoctorDetcitysave regions = JsonUtils.toBean(content,
						new TypeToken<DoctorDetcitysave>() {
						}.getType());
				if (regions != null && regions.getStatus() != 0) {
					DoctorDetcitySaveBeans = regions.getData();
					adapter.addGel(position, DoctorDetcitySaveBeans);
					adapter.notifyDataSetChanged();
				}
			}
		});

	}

}
