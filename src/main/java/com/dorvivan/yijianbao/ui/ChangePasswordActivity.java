/*
 * Lets a signed-in user change their password, with a clear icon beside each of three fields that
 * a TextWatcher shows or hides as text changes. initView binds the views and only then calls
 * initEvent, so the listeners are added to fields that already exist. The icons and the submit
 * button all go through one onClick override, which either clears a field or starts
 * changePassword. The phone number sent with the request is read from shared preferences under
 * "phone_number" and is not entered on this screen.
 */
package com.dorvivan.yijianbao.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.bean.Register;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.utils.MToast;
import com.dorvivan.yijianbao.utils.SharePrefUtil;

/**
 * @ClassName: ChangePasswordActivity.java
 * @Description: 修改密码
 */
public class ChangePasswordActivity extends ParentActivity {
	
	private EditText et_old_password;
	private ImageView iv_old_password;
	private EditText et_new_password;
	private ImageView iv_new_password;
	private EditText et_confirm_password;
	private ImageView iv_confirm_password;
	private Button btn_submit;

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_change_password);
	}

	@Override
	protected void loadHeadData() {
		setHeadTitleName("修改密码");
	}

	@Override
	protected void initView() {
		et_old_password=(EditText) findViewById(R.id.et_old_password);
		iv_old_password=(ImageView) findViewById(R.id.iv_old_password);
		et_new_password=(EditText) findViewById(R.id.et_new_password);
		iv_new_password=(ImageView) findViewById(R.id.iv_new_password);
		et_confirm_password=(EditText) findViewById(R.id.et_confirm_password);
		iv_confirm_password=(ImageView) findViewById(R.id.iv_confirm_password);
		btn_submit=(Button) findViewById(R.id.btn_submit);
		initEvent();
	}

	/**
	 * Each field gets its own watcher holding that field, so afterTextChanged can tell which one
	 * changed; the activity is the click listener for all four clickable views.
	 */
	private void initEvent() {
		et_old_password.addTextChangedListener(new MyTextWatcher(et_old_password));
		et_new_password.addTextChangedListener(new MyTextWatcher(et_new_password));
		et_confirm_password.addTextChangedListener(new MyTextWatcher(et_confirm_password));
		iv_old_password.setOnClickListener(this);
		iv_new_password.setOnClickListener(this);
		iv_confirm_password.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	/**
	 * setText("") also fires the field's watcher, which hides the icon on its own; the explicit
	 * GONE keeps the icon hidden either way.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.iv_old_password:
			et_old_password.setText("");
			iv_old_password.setVisibility(View.GONE);
			break;
		case R.id.iv_new_password:
			et_new_password.setText("");
			iv_new_password.setVisibility(View.GONE);
			break;
		case R.id.iv_confirm_password:
			et_confirm_password.setText("");
			iv_confirm_password.setVisibility(View.GONE);
			break;
		case R.id.btn_submit:
			changePassword();
			break;
		}
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure, so only one toast appears: old
	 * password, new password, confirmation, match, then length.
	 */
	private void changePassword() {
		if (TextUtils.isEmpty(et_old_password.getText().toString())){
			MToast.showToast(this, "请输入原密码~");
			return;
		} else if (TextUtils.isEmpty(et_new_password.getText().toString())){
			MToast.showToast(this, "请输入新密码~");
			return;
		} else if (TextUtils.isEmpty(et_confirm_password.getText().toString())){
			MToast.showToast(this, "请输入确认密码~");
			return;
		} else if (!et_new_password.getText().toString().equals(et_confirm_password.getText().toString())){
			MToast.showToast(this, "确认密码与新密码不一致~");
			return;
		} else if (et_new_password.getText().toString().trim().length()<6) {
			MToast.showToast(context, "密码不能少于6位");
			return;
		}

		// Both passwords are sent trimmed, so spaces around what the user typed never reach the
		// server.
		String oldPassword = et_old_password.getText().toString().trim();
		String newPassword = et_new_password.getText().toString().trim();
		// Yields null when no phone number was stored, and that null is passed on to the request.
		String phone = SharePrefUtil.getString(this, "phone_number", null);

		HttpApi http = new HttpApi(context);
		TypeToken<Register> token = new TypeToken<Register>() {
		};
		http.userChangePassword(phone, oldPassword, newPassword, new MyJsonAbStringHttpResponseListener<Register>(this, token) {

			@Override
			public void onSuccess(Register jsonBean) {
				// Status 1 means success; any other status shows the server's message, and in both
				// cases the screen stays open.
				if (jsonBean.getStatus() == 1) {
					MToast.showToast(ChangePasswordActivity.this, "修改成功~");
				} else {
					MToast.showToast(ChangePasswordActivity.this, jsonBean.getMsg());
				}
			}
		});

	}
	
	/**
	 * Keeps a field's clear icon visible only while the field's trimmed text is non-empty, so a
	 * field holding only spaces keeps its icon hidden.
	 */
	private class MyTextWatcher implements TextWatcher {
		private EditText mEditText;

		MyTextWatcher(EditText e) {
			mEditText = e;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			int id = mEditText.getId();
			switch (id) {
			case R.id.et_old_password:
				if (TextUtils.isEmpty(et_old_password.getText().toString().trim())) {
					iv_old_password.setVisibility(View.GONE);
				} else {
					iv_old_password.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.et_new_password:
				if (TextUtils.isEmpty(et_new_password.getText().toString().trim())) {
					iv_new_password.setVisibility(View.GONE);
				} else {
					iv_new_password.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.et_confirm_password:
				if (TextUtils.isEmpty(et_confirm_password.getText().toString().trim())) {
					iv_confirm_password.setVisibility(View.GONE);
				} else {
					iv_confirm_password.setVisibility(View.VISIBLE);
				}
				break;
			}
		}

	}
	
}
