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
 * 城市筛选的一级列表（省份）。The row at the selected position is highlighted, the others keep
 * the list's grey background.
 */
public class MyAdapter extends BaseAdapter {

	private Context context;
	private List<DoctorDetcitySaveBean> list;
	private int selectedPosition = -1;

	public MyAdapter(Context context, List<DoctorDetcitySaveBean> list) {
		this.context = context;
		this.list = list;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = (TextView) LayoutInflater.from(context).inflate(R.layout.d3_city_item, parent, false);
		}
		tv.setText(list.get(position).getName());
		if (position == selectedPosition) {
			tv.setBackgroundColor(context.getResources().getColor(R.color.d3_list_selected_bg));
			tv.setTextColor(context.getResources().getColor(R.color.d3_list_selected_text));
		} else {
			tv.setBackgroundColor(context.getResources().getColor(R.color.d3_list_bg));
			tv.setTextColor(context.getResources().getColor(R.color.d3_list_text));
		}
		return tv;
	}
}
