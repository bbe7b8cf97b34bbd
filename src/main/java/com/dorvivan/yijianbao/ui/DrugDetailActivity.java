package com.dorvivan.yijianbao.ui;

import com.dorvivan.yijianbao.R;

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
	 * No views are looked up or bound here.
	 */
	@Override
	protected void initView() {

	}

}
