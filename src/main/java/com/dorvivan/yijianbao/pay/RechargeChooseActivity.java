/*
 * Lets a signed-in user pick an amount and a payment channel and submit a recharge; a guest is
 * sent to sign in instead. A click on the button runs loadHttpData, which reads both radio groups
 * and checks that a choice was made in each. On an accepted reply it toasts the server's message
 * and closes the screen.
 */
package com.dorvivan.yijianbao.pay;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.bean.CommonBean;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.ui.ParentActivity;
import com.dorvivan.yijianbao.utils.MToast;
import com.dorvivan.yijianbao.utils.NoLoginUtils;

/*
 * 充值界面: 选择金额和支付方式后提交。
 */
public class RechargeChooseActivity extends ParentActivity {

	/** The "type" of a recharge, as the wallet's list reads it (0 支付, 1 充值, 2 提现). */
	private static final String TYPE_RECHARGE = "1";

	private RadioGroup rg_money;
	private RadioGroup rg_pay;
	private Button btn_recharge;

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_recharge_choose);
	}

	@Override
	protected void loadHeadData() {
		setHeadTitleName("充值");
	}

	@Override
	protected void initView() {
		rg_money = (RadioGroup) findViewById(R.id.rg_money);
		rg_pay = (RadioGroup) findViewById(R.id.rg_pay);
		btn_recharge = (Button) findViewById(R.id.btn_recharge);
		btn_recharge.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_recharge) {
			loadHttpData();
		}
	}

	@Override
	protected void loadHttpData() {
		// LoginState.uid is sent with the request, so nothing is submitted before sign-in.
		if (!LoginState.login) {
			NoLoginUtils.userNoLogin(context);
			return;
		}
		// The checked buttons' tags hold the amount in yuan and the tra_type of the channel.
		View money = findViewById(rg_money.getCheckedRadioButtonId());
		View pay = findViewById(rg_pay.getCheckedRadioButtonId());
		// getCheckedRadioButtonId gives -1 when nothing is checked, and findViewById finds no view
		// for -1, so null means no choice was made.
		if (money == null) {
			MToast.showToast(context, "请选择充值金额");
			return;
		}
		if (pay == null) {
			MToast.showToast(context, "请选择支付方式");
			return;
		}
		HttpApi http = new HttpApi(context);
		TypeToken<CommonBean> token = new TypeToken<CommonBean>() {};
		http.submitRecharge(LoginState.uid, (String) pay.getTag(), TYPE_RECHARGE, (String) money.getTag(),
				new MyJsonAbStringHttpResponseListener<CommonBean>(context, true, token) {
					@Override
					public void onSuccess(CommonBean jsonBean) {
						MToast.showToast(context, jsonBean.getMsg());
						RechargeChooseActivity.this.finish();
					}
				});
	}
}
