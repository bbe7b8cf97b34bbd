/*
 * Shows the login_input_phone layout under ParentActivity, with no title and no view setup.
 */
package com.dorvivan.yijianbao.ui;

import com.dorvivan.yijianbao.R;

public class SencondActivity extends ParentActivity {

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.login_input_phone);
	}

	@Override
	protected void loadHeadData() {
	}

	@Override
	protected void initView() {
	}

}
