/*
 * Shows selectable time slots in a grid and keeps each position's checked state in a SparseArray,
 * apart from the TimeAllow items. setCheckState records a choice and refreshes the grid,
 * setItemViewData restores the stored state on each bind, and the getters combine the checked
 * slots in list order.
 */
package com.dorvivan.yijianbao.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.widget.CheckBox;

import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.bean.TimeAllow;

import java.util.List;

public class YuyueGvAdapter extends CommonAdapter<TimeAllow>{

	private SparseArray<Boolean> array = new SparseArray<Boolean>();

	public YuyueGvAdapter(Context context, List<TimeAllow> datas) {
		super(context, datas, R.layout.view_yuyue_gv_item);
	}

	@Override
	protected void setItemViewData(ViewHolder holder, TimeAllow data) {
		holder.setText(R.id.yuyue_gv_item_time, data.getTimestr());
		CheckBox checkBox = holder.getItemView(R.id.yuyue_gv_item_select);
		// Unset positions count as unchecked. The box is set on every bind so a reused cell does
		// not keep another slot's tick.
		if(array.get(holder.getPosition())!=null){
			if(array.get(holder.getPosition()))
				checkBox.setChecked(true);
			else
				checkBox.setChecked(false);
		}else{
			checkBox.setChecked(false);
		}

	}

	public SparseArray<Boolean> getArray() {
		return array;
	}

	public void setCheckState(int position, boolean isCheck) {
		array.put(position, isCheck);
		notifyDataSetChanged();
	}

	/**
	 * Only indices below datas.size() are counted, so states stored for larger positions are
	 * ignored.
	 */
	public int getHaveCheckNum() {
		int num = 0;
		int size = datas.size();
		for (int i = 0; i<size; i++) {
			if(array.get(i)!=null){
				if(array.get(i)){
					num++;
				}
			}
		}
		return num;
	}

	public String getTimeId() {
		String timdId = "";
		int size = datas.size();
		Boolean isFirst = true;
		for (int i = 0; i<size; i++) {
			if(array.get(i)!=null){
				if(array.get(i)){
					if(isFirst){
						// Checked ids are joined with underscores in list order, e.g. positions 0
						// and 3 with ids "5" and "9" give "5_9"; with nothing checked the result
						// is empty.
						timdId = datas.get(i).getTime_id();
						isFirst = false;
					}else{
						timdId = timdId + "_" + datas.get(i).getTime_id();
					}
				}
			}
		}
		return timdId;
	}

	public String getTimeStr() {
		String timeStr = "";
		int size = datas.size();
		Boolean isFirst = true;
		for (int i = 0; i<size; i++) {
			if(array.get(i)!=null){
				if(array.get(i)){
					if(isFirst){
						timeStr = datas.get(i).getTimestr();
						isFirst = false;
					}else{
						// Same walk as getTimeId, but the joined strings are separated by commas.
						timeStr = timeStr + "," + datas.get(i).getTimestr();
					}
				}
			}
		}
		return timeStr;
	}

}
