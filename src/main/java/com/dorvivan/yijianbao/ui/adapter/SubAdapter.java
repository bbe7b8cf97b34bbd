/*
 * Shows a list of DoctorDetcitySaveBean names, one TextView per row, reusing rows the ListView
 * recycles. MyAdapter extends it to add a highlighted row.
 */
package com.dorvivan.yijianbao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.bean.DoctorDetcitySaveBean;

import java.util.List;

/**
 * 城市筛选的二级列表（所选省份下的城市）。
 */
public class SubAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's list itself, not a copy, so the adapter sees changes the caller makes to it.
	 */
	private List<DoctorDetcitySaveBean> list;

	public SubAdapter(Context context, List<DoctorDetcitySaveBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView draws no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids follow row order rather than the data.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		if (tv == null) {
			// The root of city_item must be a TextView for this cast. Inflating against parent
			// without attaching gives the row the list's layout params.
			tv = (TextView) LayoutInflater.from(context).inflate(R.layout.city_item, parent, false);
		}
		tv.setText(list.get(position).getName());
		return tv;
	}
}
