/*
 * Collects a consultation request with age, sex, free text and optional uploaded images, then
 * submits it with askVip and closes on success. Image upload is handed to ImagePhoteUpload, whose
 * callback appends each returned image id to imgStrs; onActivityResult forwards picker results to
 * it. Sex is chosen by two image toggles that share mOnClick, and tapping outside a field hides
 * the soft keyboard.
 */
package com.dorvivan.yijianbao.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.bean.CommentIntBean;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.utils.ImagePhoteUpload;
import com.dorvivan.yijianbao.utils.MToast;

public class VIPVisitActivity extends Activity implements View.OnClickListener {

	private ImageView left;
	private TextView right;
	private EditText et_content;
	private TextView et_age;

	private RelativeLayout load_image;

	private ImageView ima1, ima2;

	/**
	 * Starts false, so submitting without touching the toggles sends sex 1, the same as choosing
	 * ima1.
	 */
	private Boolean isSex = false;// 为true时提交的sex为0，否则为1

	/**
	 * Grows by one "id," per uploaded image and is never trimmed, so ids 12 and 34 give "12,34,",
	 * which is sent as is.
	 */
	private String imgStrs="";//上传图片标识，多个用逗号隔开

	private InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		setContentView(R.layout.vip_visit_activity_layout);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		initView();

	}

	/**
	 * 初始化控件
	 */
	protected void initView() {

		left = (ImageView) findViewById(R.id.header_left);
		left.setOnClickListener(this);
		right = (TextView) findViewById(R.id.header_right);
		right.setOnClickListener(this);

		et_age = (TextView) findViewById(R.id.et_age);
		et_content = (EditText) findViewById(R.id.et_content);

		ima1 = (ImageView) findViewById(R.id.ima1);
		ima2 = (ImageView) findViewById(R.id.ima2);

		load_image = (RelativeLayout) findViewById(R.id.rl_phone);
		load_image.setOnClickListener(this);

		ima2.setOnClickListener(new mOnClick());
		ima1.setOnClickListener(new mOnClick());

		// Listener registered through a static call on ImagePhoteUpload; each reported image id is
		// appended to imgStrs.
		ImagePhoteUpload.setOnImageData(new ImagePhoteUpload.OnImageData() {

			@Override
			public void imageData(int imageId) {
				imgStrs+=String.valueOf(imageId)+",";
			}
		});
	}

	/**
	 * 监听事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// 如果点击的时候之前页面有软键盘弹出,则隐藏软键盘
		if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null
				&& getCurrentFocus().getWindowToken() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		
		return super.onTouchEvent(event);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left:// 返回
			finish();
			break;
		case R.id.header_right:// 提交
			loadHttpData();
			break;
		case R.id.rl_phone:// 上传图片
			// Request code 1 is passed to the picker; onActivityResult forwards every result,
			// whatever its code, to ImagePhoteUpload.
			ImagePhoteUpload.UpLoadPhoto(this, 1);
			break;
		}
	}


	/**
	 * 加载网络数据
	 */
	public void loadHttpData() {
		
		final String age = et_age.getText().toString();
		
		// Validation order: an empty age shows a toast, then values above 150 are refused, so
		// "150" passes and "151" is rejected; nothing is sent unless both checks pass.
		if(TextUtils.isEmpty(age)){
			MToast.showToast(this,"年龄不能为空");
		}else if(Integer.valueOf(age)>150){
			MToast.showToast(this,"年龄不能大于150岁");
		}else{
			int sex;
			if(isSex){
				sex=0;
			}else{
				sex=1;
			}
			
			HttpApi http =new HttpApi(this);
			TypeToken<CommentIntBean> type =new TypeToken<CommentIntBean>() {};
			// The request carries LoginState.uid, the image id list, the age, the computed sex and
			// the text; only success is handled here, and it closes the screen.
			http.askVip(LoginState.uid, imgStrs, age, sex,et_content.getText().toString(), new MyJsonAbStringHttpResponseListener<CommentIntBean>(this,type) {
				
				@Override
				public void onSuccess(CommentIntBean jsonBean) {
					MToast.showToast(VIPVisitActivity.this, "提交成功");
					
					VIPVisitActivity.this.finish();
				}
			});
			
		}
		
	

	}


	/**
	 * 图片选择回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ImagePhoteUpload.OnActivityResult(requestCode, resultCode, data);

		super.onActivityResult(requestCode, resultCode, data);

	}

	public class mOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Any view other than ima1 is treated as ima2, the only other view given this
			// listener.
			if (v == ima1) {
				ima1.setImageResource(R.drawable.phone_choice_true);
				ima2.setImageResource(R.drawable.phone_choice_false);
				isSex = false;
			}
			else {
				ima1.setImageResource(R.drawable.phone_choice_false);
				ima2.setImageResource(R.drawable.phone_choice_true);
				isSex = true;
			}
		}
	}
}
