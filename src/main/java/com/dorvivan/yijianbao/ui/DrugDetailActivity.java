/*
 * Displays one medicine product passed in through the intent: initView reads the serialized
 * product and fills the name, description, purchase count and image from it, with no network
 * request of its own.
 */
package com.dorvivan.yijianbao.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.bean.ProductInfo;

/**
 * @ClassName: DrugDetailActivity.java
 * @Description: 药品信息
 */
public class DrugDetailActivity extends ParentActivity {

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.drug_detail_activity_layout);
	}

	@Override
	protected void loadHeadData() {
		setHeadTitleName("药品信息");

	}

	/**
	 * Shows the product that the store's list hands over as the "product" extra.
	 */
	@Override
	protected void initView() {
		// getSerializableExtra returns null when no "product" extra was put, so the getters below
		// need that extra to be present.
		ProductInfo data = (ProductInfo) getIntent().getSerializableExtra("product");
		((TextView) findViewById(R.id.tv_name)).setText(data.getPro_name());
		((TextView) findViewById(R.id.tv_content)).setText(data.getInfo());
		((TextView) findViewById(R.id.tv_num)).setText(data.getBuy_num());
		AbImageLoader.getInstance(context).display((ImageView) findViewById(R.id.ima_avatar), data.getImg());
	}

}
