/*
 * Second step of a password reset. It takes phone and verifyCode from the intent, checks the two
 * password entries and sends them through userFindPassword. A reply with status 1 shows a toast
 * and closes the screen.
 */
package com.dorvivan.yijianbao.ui;

import android.view.View;
import android.widget.Button;

import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.bean.Register;
import com.dorvivan.yijianbao.impl.MyAbStringHttpResponseListener;
import com.dorvivan.yijianbao.utils.JsonUtils;
import com.dorvivan.yijianbao.utils.MToast;
import com.dorvivan.yijianbao.view.DeleteEditView;

public class LoginAffrimPasswordActivity extends ParentActivity {
	private Button affrim_password;

	private DeleteEditView password_one;
	private DeleteEditView password_two;
	private String verifyCode;
	private String phone;

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.login_affrim_password);
	}

	@Override
	protected void loadHeadData() {
		setHeadTitleName("手机确认");
	}

	@Override
	protected void initView() {
		phone = getIntent().getStringExtra("phone");
		verifyCode = getIntent().getStringExtra("verifyCode");
		affrim_password = (Button) findViewById(R.id.login_affrim_password);
		affrim_password.setOnClickListener(this);
		password_one = (DeleteEditView) findViewById(R.id.affrim_password_one);
		password_two = (DeleteEditView) findViewById(R.id.affrim_password_two);
	}

	@Override
	protected void loadHttpData() {
		String password = password_one.getTextString();
		String passwordtwo = password_two.getTextString();
		// The checks run in order: first entry empty, second entry empty, then mismatch. The first
		// that fails shows its toast and returns without a request; for example, "abc" and "abd"
		// reach the mismatch toast.
		if (password.equals("")) {
			MToast.showToast(context, "密码不能为空");
			return;
		} else if (passwordtwo.equals("")) {
			MToast.showToast(context, "重复密码不能为空");
			return;
		} else if (!password.equals(password_two.getTextString())) {
			MToast.showToast(context, "两次密码输入不一样");
			return;
		}

		HttpApi http = new HttpApi(context);
		http.userFindPassword(phone, verifyCode, password, new MyAbStringHttpResponseListener(context) {

			@Override
			public void onSuccess(int statusCode, String content) {
				TypeToken<Register> typeToken = new TypeToken<Register>() {
				};
				Register jsonbean = JsonUtils.toBean(content, typeToken);

				// Only status 1 counts as success. Otherwise the screen stays open and this
				// callback shows nothing.
				if (jsonbean != null && jsonbean.getStatus() == 1) {
					MToast.showToast(LoginAffrimPasswordActivity.this, "密码修改成功~");
					finish();
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first so the base class can still handle its own views before the
		// button id is checked.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.login_affrim_password:
			loadHttpData();
			break;
		default:
			break;
		}

	}
}
