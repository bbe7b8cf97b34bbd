/*
 * Recharge screen that only sets its layout and the "充值" header title through the ParentActivity
 * hooks; initView adds nothing.
 */
package com.dorvivan.yijianbao.ui;

import com.dorvivan.yijianbao.R;

/**
 * 类描述: 充值界面
 */
public class RechargeActivity extends ParentActivity {

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.recharge_activity_layout);
    }

    @Override
    protected void loadHeadData() {
        setHeadTitleName("充值");
    }

    @Override
    protected void initView() {

    }


}
