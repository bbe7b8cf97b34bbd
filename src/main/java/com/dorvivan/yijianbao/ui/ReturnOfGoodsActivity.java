/*
 * Collects a return or exchange request for one order and submits it through HttpApi.THHCZ. The
 * request carries a reason text, a choice between two option rows, and the ids of uploaded images.
 * Tapping either option row flips isCheck, which picks type "0" or "1" when the request is built.
 * ImagePhoteUpload reports each uploaded image id through a static callback that appends it to
 * imgStrs, and onActivityResult forwards every activity result to that class. Submitting calls
 * loadHttpData(TIJIAO), which sends only when LoginState.login is set and otherwise hands off to
 * NoLoginUtils. A successful reply shows the server message and closes the screen.
 */
package com.dorvivan.yijianbao.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.bean.BackOrder;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.utils.ImagePhoteUpload;
import com.dorvivan.yijianbao.utils.MToast;
import com.dorvivan.yijianbao.utils.NoLoginUtils;

/**
 * 退/换货界面
 */
public class ReturnOfGoodsActivity extends ParentActivity {
	/**
	 * State code passed to loadHttpData by the submit button; it is the only case the switch there
	 * handles.
	 */
	private final static int TIJIAO = 1;
	private TextView tv_tijiao;
	private EditText et_yuanyin;
	private ImageView ima1,ima2;
	private RelativeLayout rl1,rl2;
	private RelativeLayout rl_shangchuan;
	/* 是否选中第一项，选中时提交的 type 为 "0"，否则为 "1" */
	private Boolean isCheck = true;
	/**
	 * Uploaded image ids, each followed by a comma, e.g. "12,15,"; the trailing comma is cut off
	 * before sending.
	 */
	private String imgStrs = "";
	/**
	 * Order id taken from the launching Intent's "id" extra; it is null if the extra is absent.
	 */
	private String id;
	
	@Override
	protected void setContentLayout() {
		setContentView(R.layout.return_of_goods_activity_layout);
	}

	@Override
	protected void loadHeadData() {
		setHeadTitleName("退/换货");
	}

	@Override
	protected void initView() {
		id = getIntent().getStringExtra("id");
		ima1 = (ImageView) findViewById(R.id.ima1);
		ima2 = (ImageView) findViewById(R.id.ima2);
		et_yuanyin = (EditText) findViewById(R.id.et_yuanyin);
		rl1 = (RelativeLayout) findViewById(R.id.rl1);
		rl2 = (RelativeLayout) findViewById(R.id.rl2);
		rl_shangchuan = (RelativeLayout) findViewById(R.id.rl_shangchuan);
		tv_tijiao = (TextView) findViewById(R.id.tv_tijiao);
		// Both rows share one toggle listener, so a tap on either row flips the selection,
		// whichever row was tapped.
		rl1.setOnClickListener(new mOnClick2());
		rl2.setOnClickListener(new mOnClick2());
		tv_tijiao.setOnClickListener(new mOnClick());
		rl_shangchuan.setOnClickListener(new mOnClick());
		// The callback is static and only appends, so uploading ids 12 then 15 leaves imgStrs as
		// "12,15,".
		ImagePhoteUpload.setOnImageData(new ImagePhoteUpload.OnImageData() {
			
			@Override
			public void imageData(int imgId) {
				imgStrs = imgStrs+imgId+",";
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarded before the superclass call so ImagePhoteUpload sees the result of the picker
		// that UpLoadPhoto started.
		ImagePhoteUpload.OnActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	public class mOnClick2 implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The selected row always shows gwc_xuanze1 and the other shows gwc_xuanze2; isCheck
			// true means the first row is selected.
			if (!isCheck) {
				isCheck = true;
				ima1.setImageResource(R.drawable.gwc_xuanze1);
				ima2.setImageResource(R.drawable.gwc_xuanze2);
			} else {
				isCheck = false;
				ima1.setImageResource(R.drawable.gwc_xuanze2);
				ima2.setImageResource(R.drawable.gwc_xuanze1);
			}
		}
	}

	@Override
	protected void loadHttpData(int state) {
		if (LoginState.login) {
			HttpApi http = new HttpApi(context);
			TypeToken<BackOrder> token;
			switch (state) {
			case TIJIAO:
				token = new TypeToken<BackOrder>() {};
				String type = "0" ;
				if(!isCheck){
					type = "1";
				}
				String imgState ="";
				// Drops the trailing comma, so "12,15," becomes "12,15" and "3," becomes "3"; with
				// no uploads imgState stays "".
				if(imgStrs.length()>1){
				   imgState = imgStrs.substring(0, imgStrs.length()-1);
				}
				// The reason text is sent as typed, including when it is empty.
				http.THHCZ(LoginState.uid, id, type, et_yuanyin.getText().toString(), imgState, new MyJsonAbStringHttpResponseListener<BackOrder>(
						context, token) {

					@Override
					public void onSuccess(BackOrder jsonBean) {
						MToast.showToast(context, jsonBean.getMsg());
						// The screen closes only on success; on failure it stays open and keeps
						// its input.
						finish();
					}
				});
				break;

			}
		} else {
			// When not logged in, no request is sent.
			NoLoginUtils.userNoLogin(context);
		}
	}

	public class mOnClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			// One listener serves both the upload row and the submit button and tells them apart
			// by view identity.
			if (v == rl_shangchuan) {
				ImagePhoteUpload.UpLoadPhoto(ReturnOfGoodsActivity.this, 2);
			}else if (v == tv_tijiao) {
				loadHttpData(TIJIAO);
			}
		}
	}
}
