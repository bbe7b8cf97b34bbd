/*
 * Binds each Bean row of the header_main layout through the ViewHolder's chained setters, using
 * fixed texts and images; none of the item's fields are read.
 */
package com.dorvivan.yijianbao.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.dorvivan.yijianbao.R;

import java.util.List;

public class MyBaseAdapter extends CommonAdapter<Bean>{

	public MyBaseAdapter(Context context, List<Bean> datas) {
		super(context, datas, R.layout.header_main);
	}

	@Override
	protected void setItemViewData(ViewHolder holder, Bean data) {
		TextView code = holder.getItemView(R.id.affrim_code);
		code.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		// Both image calls target R.id.ima, so the 100x100 RGB_565 bitmap set last replaces the
		// arrow_left_button drawable.
		holder.setText(R.id.affrim_code, "赋第一个值")
			  .setText(R.id.affrim_password_one, "赋第二个值")
			  .setImageUrlBitmap(R.id.ima1, "加载图片地址")
			  .setImageResource(R.id.ima, R.drawable.arrow_left_button)
			  .setImageBitmap(R.id.ima, Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565));
	}
	
	
	
	

}
