/*
 * Binds doctor review rows, each showing the reviewer's name, comment text and avatar. A nested
 * grid shows the review's tags, bound by an inner CommonAdapter over plain strings.
 */
package com.dorvivan.yijianbao.ui.adapter;

import android.content.Context;
import android.widget.GridView;

import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.bean.CommentBean;

import java.util.ArrayList;
import java.util.List;

public class DoctorDetailAdapter extends CommonAdapter<CommentBean> {
	public DoctorDetailAdapter(Context context, List<CommentBean> datas) {
		super(context, datas, R.layout.doctor_detail_itme);
	}

	@Override
	protected void setItemViewData(ViewHolder holder, CommentBean data) {
		holder.setText(R.id.select_offices_commenton_name, data.getUsername())
		.setText(R.id.select_offices_commenton_content, data.getComment())
		.setImageUrlPhotoBitmap(R.id.select_offices_commenton_head, data.getImg());
		List<String> listTag = data.getTag();
		// Reviews without tags get an empty grid, so a recycled row drops the tags it showed.
		if(listTag == null){
			listTag = new ArrayList<String>();
		}
		GridView mGridView = holder.getItemView(R.id.select_offices_commenton_grids);
			// A new tag adapter is set on every bind, since the grid view may be recycled from
			// another review's row.
			mGridView.setAdapter(new MyAdapter(context,listTag));
	}
	/**
	 * Inner class, so it shares the outer adapter's context; each item writes one tag string into
	 * the label view.
	 */
	class MyAdapter extends CommonAdapter<String>{
		public MyAdapter(Context context, List<String> datas) {
			super(context, datas, R.layout.doctor_detail_commenton_label);
		}
		@Override
		protected void setItemViewData(ViewHolder holder, String data) {
			holder.setText(R.id.biaoq, data);
		}
	}
}
