/*
 * Highlights the chosen row in the first-level (province) city filter list, drawing on
 * SubAdapter's rows. A caller sets the chosen row with setSelectedPosition, which redraws the
 * list.
 */
package com.dorvivan.yijianbao.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.bean.DoctorDetcitySaveBean;

import java.util.List;

/**
 * 城市筛选的一级列表（省份）：the rows of SubAdapter, where the row at the selected position is
 * highlighted and the others keep the list's grey background.
 */
public class MyAdapter extends SubAdapter {

	/**
	 * -1 matches no row, because positions start at 0, so no row is highlighted until a row is
	 * chosen.
	 */
	private int selectedPosition = -1;

	public MyAdapter(Context context, List<DoctorDetcitySaveBean> list) {
		super(context, list);
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent may hand back a recycled row, so both branches below set both colours.
		// Otherwise a reused row would keep a highlight it no longer has.
		TextView tv = (TextView) super.getView(position, convertView, parent);
		Resources res = tv.getResources();
		// Example: after setSelectedPosition(2), only row 2 gets the selected colours, and every
		// other visible row gets the plain list colours.
		if (position == selectedPosition) {
			tv.setBackgroundColor(res.getColor(R.color.list_selected_bg));
			tv.setTextColor(res.getColor(R.color.list_selected_text));
		} else {
			tv.setBackgroundColor(res.getColor(R.color.list_bg));
			tv.setTextColor(res.getColor(R.color.list_text));
		}
		return tv;
	}
}
