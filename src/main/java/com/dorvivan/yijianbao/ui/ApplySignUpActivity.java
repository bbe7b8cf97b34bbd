/*
 * Sign-up form for an item whose id arrives in the "id" extra. Tapping the apply button checks
 * that a name is present and that the phone passes MobilePhoneUtils. It then submits name and
 * phone through unionSignAct, toasts success and closes the screen.
 */
package com.dorvivan.yijianbao.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.bean.CommentListBean;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.utils.MToast;
import com.dorvivan.yijianbao.utils.MobilePhoneUtils;

public class ApplySignUpActivity extends ParentActivity {

	private TextView tv_apply;
	private String id;

	private EditText et_name;
	private EditText et_photo;

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_apply_signup);
	}

	@Override
	protected void loadHeadData() {
		setHeadTitleName("申请报名");
	}

	@Override
	protected void initView() {

		id = getIntent().getStringExtra("id");

		tv_apply = (TextView) findViewById(R.id.tv_apply);
		// The activity itself is the listener, and the onClick override below routes this button
		// to loadHttpData.
		tv_apply.setOnClickListener(this);

		et_name = (EditText) findViewById(R.id.et_name);
		et_photo = (EditText) findViewById(R.id.et_photo);
	}

	@Override
	protected void loadHttpData() {

		// TextUtils.isEmpty does not trim, so a name of only spaces passes.
		if (TextUtils.isEmpty(et_name.getText())) {
			MToast.showToast(context, "姓名不能为空");
			return;
		}

		if (!MobilePhoneUtils
				.isMobilePhone(et_photo.getText().toString())) {
			MToast.showToast(context, R.string.phone_format_error);
			return;
		}

		HttpApi api = new HttpApi(context);
		TypeToken<CommentListBean> token = new TypeToken<CommentListBean>() {
		};
		// The untrimmed name and phone text are sent as typed.
		api.unionSignAct(id, et_name.getText().toString(), et_photo.getText()
				.toString(), new MyJsonAbStringHttpResponseListener<CommentListBean>(
				this, token) {

			@Override
			public void onSuccess(CommentListBean jsonBean) {
				MToast.showToast(context, "报名成功");

				finish();
			}

		});

	}

	@Override
	public void onClick(View view) {
		// Clicks go to the parent handler first, then this screen's own button is handled.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.tv_apply:
			loadHttpData();
			break;
		}
	}

}
