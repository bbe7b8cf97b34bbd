/*
 * Submits a text opinion for the logged-in user and closes the screen on success. The submit
 * button calls loadHttpData, which checks login state, then checks that the text is not blank, and
 * only then sends the request.
 */
package com.dorvivan.yijianbao.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.bean.DeleteAdress;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.utils.MToast;
import com.dorvivan.yijianbao.utils.NoLoginUtils;

/*
 * 意见反馈界面
 */
public class FeedbackActivity extends ParentActivity{

	private TextView tv_tijiao;
	private EditText et;

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.feedback_activity_layout);
	}

	@Override
	protected void loadHeadData() {
		setHeadTitleName("意见反馈");
	}

	@Override
	protected void initView() {
		tv_tijiao = (TextView) findViewById(R.id.tv_tijiao);
		et = (EditText) findViewById(R.id.et);
		tv_tijiao.setOnClickListener(new mOnClick());
	}
	
	@Override
	protected void loadHttpData() {
		// Login is checked before the text, so a logged-out user with an empty field sees the
		// login prompt rather than the fill-in toast.
		if(LoginState.login){
			HttpApi http = new HttpApi(context);
			// Blank is judged after trimming, but the untrimmed text is what gets sent.
			if(!et.getText().toString().trim().equals("")){
				TypeToken<DeleteAdress> token = new TypeToken<DeleteAdress>() {};
				http.YJFK(LoginState.uid, et.getText().toString(), new MyJsonAbStringHttpResponseListener<DeleteAdress>(context, token) {
					@Override
					public void onSuccess(DeleteAdress jsonBean) {
						MToast.showToast(context, "反馈成功");
						FeedbackActivity.this.finish();
					}
				});
			}else {
				MToast.showToast(context, "请填写意见反馈");
			}
		}else {
			// Users who are not logged in never reach the request, whatever they typed.
			NoLoginUtils.userNoLogin(context);
		}
	}
	
	public class mOnClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			loadHttpData();
		}
	}
}
