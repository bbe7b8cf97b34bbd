package com.dorvivan.yijianbao.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用适配器：一种行布局，行内容由子类在 setItemViewData 中填入。
 * The list given to the constructor or to setDatas is kept as is (not copied), so a caller that
 * changes that list and calls notifyDataSetChanged sees its rows.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context context;

	protected List<T> datas;

	private int layoutId;

	public CommonAdapter(Context context, List<T> datas, int layoutId) {
		this.context = context;
		this.datas = datas;
		this.layoutId = layoutId;
	}

	public CommonAdapter(Context context, int layoutId) {
		this(context, new ArrayList<T>(), layoutId);
	}

	/**
	 * Shows the given list in place of the current one and refreshes the view.
	 */
	public void setDatas(List<T> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	/**
	 * Appends the rows to the current list and refreshes the view.
	 */
	public void addDatas(List<T> list) {
		if (datas == null) {
			datas = new ArrayList<T>();
		}
		if (list != null) {
			datas.addAll(list);
		}
		notifyDataSetChanged();
	}

	public List<T> getDatas() {
		return datas;
	}

	/**
	 * Removes the row at position and refreshes the view.
	 */
	public void removeData(int position) {
		if (datas != null && position >= 0 && position < datas.size()) {
			datas.remove(position);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.getHolder(context, layoutId, position, convertView, parent);
		setItemViewData(holder, getItem(position));
		return holder.getParentView();
	}

	protected abstract void setItemViewData(ViewHolder holder, T data);
}
