/*
 * Fills each news row from a NewsListBean, with title, info text and an image loaded from its URL
 * through the holder, and alternates row backgrounds.
 */
package com.dorvivan.yijianbao.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.bean.NewsListBean;

import java.util.List;

public class NewsListAdapter extends CommonAdapter<NewsListBean> {

	public NewsListAdapter(Context context, List<NewsListBean> newsListBean) {
		super(context, newsListBean, R.layout.news_content_itme);
	}
	@Override
	protected void setItemViewData(ViewHolder holder,
			NewsListBean data) {
		holder.setText(R.id.news_title, data.getTitle());
		holder.setText(R.id.news_recount, data.getInfo());
		holder.setImageUrlNews(R.id.news_img, data.getImg());
		LinearLayout ll_bg = holder.getItemView(R.id.ll_bg);
		// Even positions get white and odd positions get the list_gary color, e.g. rows 0, 1 and 2
		// are white, gray and white. Both branches set a color, so a reused row never keeps its
		// old background.
		if(holder.getPosition()%2 == 0){
			ll_bg.setBackgroundColor(Color.WHITE);
		}else{
			ll_bg.setBackgroundColor(context.getResources().getColor(R.color.list_gary));
		}
	}
	
	

	
	
}
