/*
 * Backs a two-level expandable list in which each entry of gty is a group row and gel maps a
 * group's index to its child rows, and both kinds of row show the item's name. A group has
 * children only while its index is a key in gel, and addGel keeps just one such key at a time. The
 * count methods tolerate null collections, while getGroup and getChild expect the index to exist.
 */
package com.dorvivan.yijianbao.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.bean.DoctorDetcitySaveBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationAdapter extends BaseExpandableListAdapter {

	public LocationAdapter(Context context) {
		super();
		this.context = context;
	}

	private Context context;
	public List<DoctorDetcitySaveBean> gty = new ArrayList<DoctorDetcitySaveBean>();
	/**
	 * Keyed by group position, not by item; a missing key means the group has no children.
	 */
	public Map<Integer, List<DoctorDetcitySaveBean>> gel = new HashMap<Integer, List<DoctorDetcitySaveBean>>();

	public LocationAdapter(Context context, List<DoctorDetcitySaveBean> gty,
			Map<Integer, List<DoctorDetcitySaveBean>> gel) {
		super();
		this.context = context;
		this.gty = gty;
		this.gel = gel;
	}

	@Override
	public int getGroupCount() {
		return gty != null ? gty.size() : 0;
	}

	/**
	 * A null argument is ignored so the previous list stays; setGel has no such guard.
	 */
	public void setGty(List<DoctorDetcitySaveBean> gty) {
		if (gty != null) {
			this.gty = gty;
		}
	}

	/**
	 * @return the gel
	 */
	public Map<Integer, List<DoctorDetcitySaveBean>> getGel() {
		return gel;
	}

	/**
	 * @return the gty
	 */
	public List<DoctorDetcitySaveBean> getGty() {
		return gty;
	}

	/**
	 * @param gel
	 *            the gel to set
	 */
	public void setGel(Map<Integer, List<DoctorDetcitySaveBean>> gel) {
		this.gel = gel;
	}

	/**
	 * Clearing first drops every other group's children, e.g. addGel(2, list) after addGel(0,
	 * other) makes getChildrenCount(0) return 0.
	 */
	public void addGel(int position, List<DoctorDetcitySaveBean> list) {
		gel.clear();
		gel.put(position, list);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return gty.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns 0 when the map is null or holds no list for this group, so a group can be shown
		// before its children are added.
		return gel != null ? (gel.get(groupPosition) != null ? gel
				.get(groupPosition).size() : 0) : 0;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return (gel.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is not used; a null item leaves the
		// text at the layout default.
		View group_view = View.inflate(context, R.layout.location_group_view,null);
		TextView lc_city = (TextView) group_view.findViewById(R.id.lc_city);
		if (gty != null) {
			if (gty.get(groupPosition) != null) {
				lc_city.setText(gty.get(groupPosition).getName());
			}
		}
		return group_view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View child_view = View.inflate(context, R.layout.location_child_view, null);
		TextView lc_child_city = (TextView) child_view.findViewById(R.id.lc_child_city);
		if(gel != null){
			if(gel.get(groupPosition) != null){
				// Only a missing group list is checked, so childPosition must lie within that
				// list.
				lc_child_city.setText(gel.get(groupPosition).get(childPosition).getName());
			}
		}
		return child_view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
