/*
 * A verification-code field with a clear button and a send button that counts down. sendSms stores
 * the phone and type, requests a code through userRegister and, on status 1, starts a 60-second
 * countdown that relabels the button each second and re-enables it at the end. The send button
 * calls sendSms again with the stored values. setOnCheckLinistener then sends the same phone and
 * type together with the typed code to userCheckCode, so sendSms must run first.
 */
package com.dorvivan.yijianbao.view;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.bean.Register;
import com.dorvivan.yijianbao.impl.MyAbStringHttpResponseListener;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.utils.JsonUtils;
import com.dorvivan.yijianbao.utils.MToast;

/**
 * 带有倒计时的验证码输入框
 * 
 * 
 */
public class DownTimeEditView extends LinearLayout implements View.OnClickListener {

	private ImageView delete;
	private EditText et_context;
	private TextView down;
	/**
	 * Phone and type are saved by sendSms. Until a caller passes a number, tapping send shows only
	 * the empty-phone toast.
	 */
	private String phone = "";
	private int type = 1;

	public DownTimeEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		View.inflate(getContext(), R.layout.view_down_time, this);
		et_context = (EditText) findViewById(R.id.downtime_context);
		delete = (ImageView) findViewById(R.id.downtime_delete);
		down = (TextView) findViewById(R.id.downtime_down);
		delete.setOnClickListener(this);
		down.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.downtime_delete:
			et_context.setText("");
			break;
		case R.id.downtime_down:
			sendSms(phone, type);
			break;
		}
	}

	public void sendSms(String phone, int type) {
		this.phone = phone;
		this.type = type;
		// An empty phone shows a toast and sends no request; the button stays enabled.
		if (TextUtils.isEmpty(phone)) {
			MToast.showToast(getContext(), getContext().getString(R.string.phone_emity_error));
		} else {
			// Disabled before the request to stop repeated sends; MyCount.onFinish, or a failed
			// request, enables it again.
			down.setEnabled(false);
			HttpApi http = new HttpApi(getContext());
			http.userRegister(phone, type, new MyAbStringHttpResponseListener(getContext()) {

				@Override
				public void onSuccess(int statusCode, String content) {
					TypeToken<Register> token = new TypeToken<Register>() {
					};
					Register jsonbean = JsonUtils.toBean(content, token);
					// A null bean or any status other than 1 counts as a failure.
					if (jsonbean != null && jsonbean.getStatus() == 1) {
						// 60,000 ms total with 1,000 ms ticks.
						MyCount count = new MyCount(1000 * 60, 1000);
						count.start();
					} else {
						if (jsonbean != null && jsonbean.getMsg() != null) {
							MToast.showToast(DownTimeEditView.this.getContext(), jsonbean.getMsg());
						}
						((Activity) DownTimeEditView.this.getContext()).finish();
					}
				}

				@Override
				public void onFailure(int statusCode, String content, Throwable error) {
					super.onFailure(statusCode, content, error);
					// Re-enabled after a transport failure so the user can send again.
					down.setEnabled(true);
				}

			});
		}
	}

	// 注册本地得监听事件，拿到结果的时候，返回给他界面
	public interface OnCheckCodeLinistener {
		void setOnCheckCode(boolean status, String code);
	}

	/**
	 * Despite its name, this method sends the check request at once. The code is sent untrimmed,
	 * but on success the callback receives the trimmed text.
	 */
	public void setOnCheckLinistener(final OnCheckCodeLinistener checkCode) {
		HttpApi http = new HttpApi(getContext());
		TypeToken<Register> token = new TypeToken<Register>() {
		};
		http.userCheckCode(phone, type, et_context.getText().toString(),
				new MyJsonAbStringHttpResponseListener<Register>(getContext(), token) {

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						// Both failure paths report false with a null code.
						checkCode.setOnCheckCode(false, null);
					}

					@Override
					public void onSuccess(Register jsonBean) {
						checkCode.setOnCheckCode(true, et_context.getText().toString().trim());
					}

					@Override
					public void onFail(int status) {
						checkCode.setOnCheckCode(false, null);
					}

				});
	}

	// 倒计时类
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval); // 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() { // 计时完毕时触发
			down.setEnabled(true);
			down.setText(getResources().getString(R.string.ver_code_count_again));
		}

		@Override
		public void onTick(long millisUntilFinished) { // 计时过程显示
			// Integer division: 59,400 ms remaining shows 59.
			down.setText(getResources().getString(R.string.ver_code_count_down, millisUntilFinished / 1000));
		}
	}
}
