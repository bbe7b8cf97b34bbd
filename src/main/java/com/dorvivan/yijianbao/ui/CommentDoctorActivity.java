/*
 * Submits a rating and review for a doctor tied to an order. initView reads the doctor and order
 * IDs from the starting intent and the user ID from the login state, and each tap on submit calls
 * loadHttpData. loadHttpData reads the rating and the selected tags from the CommentSelectLove
 * view at send time, posts them with the typed text, and on success shows the server's message and
 * closes the screen.
 */
package com.dorvivan.yijianbao.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.bean.CommentSubmit;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.utils.MToast;
import com.dorvivan.yijianbao.view.CommentSelectLove;

public class CommentDoctorActivity extends ParentActivity{
	
	private int doc_id;//医生ID
	private int order_id;//	订单ID
	private CommentSelectLove love;//评分星星控件
	private int uid;
	private String tagstr;//点评标签ID
	private EditText et_text;//点评
	private Button submit;//提交
	
	@Override
	protected void setContentLayout() {
		setContentView(R.layout.comment_doctor);
	}

	@Override
	protected void loadHeadData() {
		setHeadTitleName("评价");
	}

	@Override
	protected void initView() {
		submit = (Button)findViewById(R.id.comment_submit);
		love = (CommentSelectLove)findViewById(R.id.comment_select_love);
		et_text = (EditText)findViewById(R.id.comment_et_text);
		// Integer.parseInt throws if an extra is missing or not a decimal string, so the starting
		// intent must carry both IDs as numeric strings.
		doc_id = Integer.parseInt(getIntent().getStringExtra("doc_id"));
		order_id = Integer.parseInt(getIntent().getStringExtra("order_id"));
		uid = Integer.parseInt(LoginState.getUid());
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadHttpData();
			}
		});
	}
	
	@Override
	protected void loadHttpData() {
		HttpApi http = new HttpApi(context);
		tagstr = love.getTagStr();
		TypeToken<CommentSubmit> token = new TypeToken<CommentSubmit>(){};
		http.commentSubmit(doc_id, order_id, love.getAtt(), uid, tagstr, et_text.getText().toString(), new MyJsonAbStringHttpResponseListener<CommentSubmit>(context, token) {

			@Override
			public void onSuccess(CommentSubmit jsonBean) {
				MToast.showToast(context, jsonBean.getMsg());
				finish();
			}
		});
	}

}
